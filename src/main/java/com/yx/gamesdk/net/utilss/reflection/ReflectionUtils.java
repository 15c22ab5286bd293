package com.yx.gamesdk.net.utilss.reflection;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;

public class ReflectionUtils {

    /**
     * 拆解类型：List<String> 得 rawType List、typeArguments [String]；
     * 类型变量和通配符取其第一个上界，泛型数组取 Object[]
     */
    public static TypeDiscoverInfo discoverType(Type type) {
        // Every result gets a fresh, empty typeArguments list, so that list is never null; rawType
        // stays null for Type kinds not handled below.
        TypeDiscoverInfo info = new TypeDiscoverInfo();
        info.typeArguments = new ArrayList<>();
        if (type instanceof Class) {
            info.rawType = (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            info.rawType = (Class<?>) ((ParameterizedType) type).getRawType();
            // Arguments recurse: Map<String, List<Integer>> gives rawType Map with arguments
            // String and a nested List entry holding Integer.
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                info.typeArguments.add(discoverType(argument));
            }
        } else if (type instanceof TypeVariable) {
            // Only the first bound counts: T extends Number gives Number, and an unbounded T gives
            // Object.
            return discoverType(((TypeVariable<?>) type).getBounds()[0]);
        } else if (type instanceof WildcardType) {
            // Lower bounds are ignored: ? super Integer has upper bound Object, so it yields
            // Object.
            return discoverType(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof GenericArrayType) {
            // The component type is dropped: List<String>[] gives Object[] with no arguments.
            info.rawType = Object[].class;
        }
        return info;
    }
}
