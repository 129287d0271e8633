/*
 * Plain holder for one assignee's id, name, mobile and job, set through the constructor and shown
 * by AssigneeInfoAdapter.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.assignee;

public class Assignee {
    public Long id;
    public String name;
    public String mobile;
    public String job;

    public Assignee(Long id, String name, String mobile, String job) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.job = job;
    }
}
