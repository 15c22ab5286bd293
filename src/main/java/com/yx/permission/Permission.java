/*
 * Immutable value holding one permission's name, whether it was granted, and whether the system
 * would show a rationale for it. Equality and hashing use all three fields.
 */
package com.yx.permission;

/**
 * 权限
 */

public class Permission {

    /**
     * 权限名
     */
    public final String name;

    /**
     * 是否授权
     */
    public final boolean granted;

    /**
     * 权限授权失败选择时是否需要显示
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        // The rationale flag defaults to false.
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        // this.name is dereferenced, so calling equals on an instance whose name is null throws
        // NullPointerException.
        return granted == that.granted && shouldShowRequestPermissionRationale == that.shouldShowRequestPermissionRationale && name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiplier of 31, counting each boolean as 1 or 0. A
        // null name throws here as well.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
