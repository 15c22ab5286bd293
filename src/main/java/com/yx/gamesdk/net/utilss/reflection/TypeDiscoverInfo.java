/*
 * Public mutable fields filled by ReflectionUtils.discoverType, which nests entries recursively.
 */
package com.yx.gamesdk.net.utilss.reflection;

import java.util.List;

/**
 * 类型描述：原始类型及其泛型参数（按声明顺序）
 */
public class TypeDiscoverInfo {
    public Class<?> rawType;
    public List<TypeDiscoverInfo> typeArguments;
}
