/*
 * Role level and VIP level kept as strings, not numbers; GameExample sets "30" and "2" and stores
 * the bean in LTBaseDataCollector.
 */
package com.zenmelin.sdk.base.bean;

public class LTRoleInfo {

    private String roleLv;
    private String roleVipLv;

    public String getRoleLv() {
        return roleLv;
    }

    public void setRoleLv(String roleLv) {
        this.roleLv = roleLv;
    }

    public String getRoleVipLv() {
        return roleVipLv;
    }

    public void setRoleVipLv(String roleVipLv) {
        this.roleVipLv = roleVipLv;
    }
}
