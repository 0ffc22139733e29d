// Stand-in for the game centre's role-info report.
package com.nearme.game.sdk.common.model.biz;

import java.util.Map;

public class ReportUserGameInfoParam {
    private final String info;

    public ReportUserGameInfoParam(String roleId, String roleName, int roleLevel, String realmId,
                                   String realmName, String chapter, Map<String, Number> extras) {
        info = "roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel + " realmId=" + realmId
                + " realmName=" + realmName + " chapter=" + chapter + " extras=" + extras;
    }

    @Override
    public String toString() {
        return info;
    }
}
