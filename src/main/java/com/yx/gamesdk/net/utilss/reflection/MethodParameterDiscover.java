/*
 * Describes a reflected method's parameter and return types by passing each generic Type to
 * ReflectionUtils.discoverType. Because generic types are used, type arguments such as
 * List<String> reach the discoverer, not only the raw class.
 */
package com.yx.gamesdk.net.utilss.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MethodParameterDiscover {

    /**
     * The result list follows declaration order, and a method with no parameters yields an empty
     * list.
     */
    public static List<TypeDiscoverInfo> discoverParameter(Method method){
        Type[] paramTypeList = method.getGenericParameterTypes();
        List<TypeDiscoverInfo> lsRet = new ArrayList<>();
        for (Type paramType : paramTypeList) {
            TypeDiscoverInfo discoverInfo =
                    ReflectionUtils.discoverType(paramType);
            lsRet.add(discoverInfo);
        }
        return lsRet;
    }

    public static TypeDiscoverInfo discoverReturnType(Method method){
        Type returnType = method.getGenericReturnType();

        return ReflectionUtils.discoverType(returnType);
    }
}
