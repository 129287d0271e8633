package cn.com.lanrator.Interface;

import cn.com.lanrator.vo.CugUserInfoVo;

/**
 * Result of the CUG account check (null when the server could not be reached).
 */
public interface AuthCugUserCallback {
    void authCugUserCallback(CugUserInfoVo cug_user);
}
