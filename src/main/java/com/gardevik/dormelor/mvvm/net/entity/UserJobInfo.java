/*
 * Data holder for one job entry returned by V2UserApi.getJobInfo, filled field by field.
 */
package com.gardevik.dormelor.mvvm.net.entity;

public class UserJobInfo {

    public Long id;
    public String jobId;
    public String jobName;
    public String remark;
    public String jobCode;
    public String blankJob;
    public Long orgId;
    public Long jobDictId;

}
