/*
 * Role fields sent by setRoleInfo; Gson writes them by name, with unset numbers as 0 and unset
 * strings left out.
 */
package com.game.sdk.domain;

import lombok.Setter;

@Setter
public class RoleInfo {
    private int role_type;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String party_name;
    private int role_level;
    private int role_vip;
    private float role_balence;
    private String rolelevel_ctime;
    private String rolelevel_mtime;
}
