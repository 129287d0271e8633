// Stand-in for the app's backend: the workbench, organisation, flow-task, business-task and message calls of the work part.
package com.gardevik.dormelor.stubserver;

import com.gardevik.dormelor.stubserver.ServerState.Session;
import com.gardevik.dormelor.stubserver.ServerState.User;
import com.gardevik.dormelor.stubserver.StubServer.Call;
import com.gardevik.dormelor.stubserver.StubServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.gardevik.dormelor.stubserver.StartCalls.map;

/**
 * The work part's calls: workbench groups and apps, the organisation tree and its members, flow
 * processes with their tasks, track and postscripts, circulations (send for reading), business
 * tasks, and the message centre. Every answer is read from {@link Data}; every operation changes
 * it, so the lists and the task show the change afterwards.
 */
public class WorkCalls implements StubServer.Calls {

    public static class App {
        public String id;
        public String appId;
        public String name;
        public String iconUrl;
        public String mobile;
        public int order;
        public int hidden;
    }

    public static class Group {
        public String id;
        public String tenantId;
        public String orgId;
        public String name;
        public int order;
        public int hidden;
        public final List<App> apps = new ArrayList<>();
    }

    public static class Org {
        public String id;
        public String parentId;
        public String name;
        public String type;
        public String tenantId;
        public String fullId;
        public final List<String> memberIds = new ArrayList<>();
        /** The menu permissions (productCode.menu codes) each user (by id) holds on this organisation. */
        public final Map<String, List<String>> permissions = new LinkedHashMap<>();
    }

    /** One step of a process: its node and who handles it. */
    public static class Step {
        public String key;
        public String name;
        public String assignee;
        /** The operations its open task offers. */
        public final List<String> operations = new ArrayList<>();
        /** The branches to choose among when it is approved (ApproveFeatureEntity's form); none for a plain step. */
        public final List<Map<String, Object>> branches = new ArrayList<>();

        Step(String key, String name, String assignee) {
            this.key = key;
            this.name = name;
            this.assignee = assignee;
            Collections.addAll(operations, "approve", "rollback", "turn", "addSign", "circular", "rejectToEnd",
                    "selectNextNodeExecutor");
        }
    }

    /** A customised flow operation: its name for a flow's step, or the tenant's when no flow is named. */
    public static class OperationSetting {
        public String code;
        public String name;
        public String processDefinitionId;
        public String taskDefinitionKey;
    }

    /** A module of the task centre (a task category). */
    public static class TaskCategory {
        public String id;
        public String name;
        public String code;
        public String productCode;
        public String appPageUrl;
    }

    /** A risk warning task; status 0 while it is open. */
    public static class RiskTask {
        public String id;
        public String tenantId;
        public int status;
    }

    /** A picture of the workbench banner: a file of the server's files. */
    public static class BannerItem {
        public String id;
        public String fileId;
    }

    public static class Track {
        public String id;
        public String activityId;
        public String activityName;
        /** A person's step; the start is a "startEvent". */
        public String activityType = "userTask";
        public String assignee;
        public String assigneeName;
        public String operation;
        public String outcome;
        public String opinion;
        public Long startTime;
        public Long endTime;
        public String taskId;
        public String taskState;
        /** The open step's type, as the track page tells the step it can urge ("rumtimeTask"). */
        public String dataType;
    }

    public static class Process {
        public String id;
        public String tenantId;
        public String name;
        public String startUserId;
        public long startTime;
        /** active, completed, terminated or reverted. */
        public String state = "active";
        public boolean opinionRequired;
        public final List<Step> steps = new ArrayList<>();
        public int step;
        /** The open task of the current step; null once the process has ended. */
        public String taskId;
        public long taskTime;
        public final List<String> handledBy = new ArrayList<>();
        public final List<Track> track = new ArrayList<>();
        public int urged;
    }

    public static class Circulation {
        public String id;
        public String processId;
        public String toUserId;
        public String fromUserId;
        public String suggestion;
        public boolean read;
        public long createTime;
    }

    public static class Comment {
        public String id;
        public String domainId;
        public String parentId;
        public String creatorId;
        public String creatorName;
        public String comment;
        public long createTime;
        public Object atUserDtoList;
        public Object filesDtoList;
    }

    public static class Message {
        public String id;
        public String userId;
        public String tenantId;
        public String groupId;
        public String productCode;
        public String productName;
        public String messageTypeId;
        public String messageTypeName;
        public String title;
        public String content;
        public long createTime;
        public boolean unread = true;
        public String flowTaskId;
        public String processInstanceId;
    }

    public static class BusinessTask {
        public String id;
        public String tenantId;
        public String name;
        public String executor;
        public String sender;
        /** notstarted, processing or done. */
        public String state;
        public String mobilePath;
        public long createTime;
    }

    /** What the work part's calls know, per server state. */
    public static class Data {
        public final List<Group> groups = new ArrayList<>();
        public final List<Org> orgs = new ArrayList<>();
        public final Map<String, Process> processes = new LinkedHashMap<>();
        public final List<Circulation> circulations = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        public final Map<String, String> messageGroups = new LinkedHashMap<>();
        public final List<BusinessTask> businessTasks = new ArrayList<>();
        public final List<String> opinions = new ArrayList<>();
        public final List<OperationSetting> operationSettings = new ArrayList<>();
        public final List<TaskCategory> taskCategories = new ArrayList<>();
        public final List<RiskTask> riskTasks = new ArrayList<>();
        /** The flow form's own mobile page, by form id (none: the module's page). */
        public final Map<String, String> formMobileUrls = new LinkedHashMap<>();
        public final List<BannerItem> bannerItems = new ArrayList<>();
        public boolean bannerEnabled = true;
        private int seq;

        public String id(String prefix) {
            return prefix + (++seq);
        }

        public Process process(String id) {
            return processes.get(id);
        }

        public Process processOfTask(String taskId) {
            for (Process p : processes.values()) {
                if (taskId != null && taskId.equals(p.taskId)) {
                    return p;
                }
            }
            return null;
        }

        /** Starts a process at its first step. */
        public Process startProcess(String tenantId, String name, String startUserId, boolean opinionRequired, Step... steps) {
            Process p = new Process();
            p.id = id("proc");
            p.tenantId = tenantId;
            p.name = name;
            p.startUserId = startUserId;
            p.startTime = System.currentTimeMillis() - 3600_000L + seq * 1000L;
            p.opinionRequired = opinionRequired;
            Collections.addAll(p.steps, steps);
            processes.put(p.id, p);
            openTask(p);
            return p;
        }

        void openTask(Process p) {
            p.taskId = id("task");
            p.taskTime = System.currentTimeMillis();
        }

        public Message addMessage(String userId, String tenantId, String groupId, String title, String content) {
            Message m = new Message();
            m.id = id("msg");
            m.userId = userId;
            m.tenantId = tenantId;
            m.groupId = groupId;
            m.productCode = "pmpp";
            m.productName = "Platform";
            m.messageTypeId = "notice".equals(groupId) ? "type-notice" : "type-flow";
            m.messageTypeName = "notice".equals(groupId) ? "Notices" : "Flow";
            m.title = title;
            m.content = content;
            m.createTime = System.currentTimeMillis() - 60_000L * (100 - seq);
            messages.add(m);
            return m;
        }
    }

    private static final Map<ServerState, Data> DATA = new WeakHashMap<>();

    /** The work data of a server state, seeded on first use from its tenants and users. */
    public static synchronized Data data(ServerState state) {
        Data data = DATA.get(state);
        if (data == null) {
            data = seed(state);
            DATA.put(state, data);
        }
        return data;
    }

    public static final String GROUP_FLOW = "10002";
    /** The form of every flow here: product code / menu code of its module. */
    static final String FLOW_FORM = "pmpp/pmpp.flow.form";
    /** The permission to manage the mobile portal (the workbench's groups and banner). */
    public static final String PORTAL_MANAGE = "pmpp.sys-mgt.portal.mobile-portal-manage";

    private static Data seed(ServerState state) {
        Data d = new Data();
        d.messageGroups.put(GROUP_FLOW, "Flow to-dos");
        d.messageGroups.put("notice", "Notices");
        Collections.addAll(d.opinions, "Agreed", "Please revise", "Noted");
        d.taskCategories.add(category("m1", "Flow tasks", "flow", "pmpp", null));
        d.taskCategories.add(category("m2", "Risk warnings", "risk", "risk", "mobile-apps/risk-warning/index.html"));
        for (ServerState.Tenant t : new ArrayList<>(state.tenants.values())) {
            int count = 0;
            for (User u : state.users.values()) {
                count += u.tenantIds.contains(t.id) ? 1 : 0;
            }
            if (count == 1 && state.users.get("colleague" + t.id) == null) {
                // a colleague to start flows, take tasks over and read them
                state.addUser(t.id + "9", "colleague" + t.id, "Colleague#2024", "Li Wei").tenantIds.add(t.id);
            }
            Org root = new Org();
            root.id = t.rootOrgId;
            root.parentId = "-1";
            root.name = t.rootOrgName;
            root.type = "company";
            root.tenantId = t.id;
            root.fullId = root.id;
            Org project = new Org();
            project.id = t.rootOrgId + "1";
            project.parentId = root.id;
            project.name = "North Site Project";
            project.type = "project";
            project.tenantId = t.id;
            project.fullId = root.id + "/" + project.id;
            for (User u : state.users.values()) {
                if (u.tenantIds.contains(t.id)) {
                    root.memberIds.add(u.id);
                    project.memberIds.add(u.id);
                }
            }
            d.orgs.add(root);
            d.orgs.add(project);
            Group site = group(d, t.id, null, "Site management", 1);
            app(d, site, "quality", "Quality inspection", 1);
            app(d, site, "safety", "Safety patrol", 2);
            app(d, site, "progress", "Progress report", 3);
            Group office = group(d, t.id, null, "Office", 2);
            app(d, office, "notice", "Notices", 1);
            app(d, office, "contract", "Contracts", 2);
            Group projectApps = group(d, t.id, project.id, "Project apps", 3);
            app(d, projectApps, "drawing", "Drawings", 1);
            List<String> members = new ArrayList<>(root.memberIds);
            if (members.isEmpty()) {
                continue;
            }
            String me = members.get(0);
            String other = members.size() > 1 ? members.get(1) : me;
            // the first member manages the tenant's mobile portal, the colleague doesn't
            root.permissions.put(me, new ArrayList<>(Collections.singletonList(PORTAL_MANAGE)));
            Process leave = d.startProcess(t.id, "Leave request", other, true,
                    new Step("deptApprove", "Department approval", me), new Step("hrApprove", "HR approval", other));
            d.startProcess(t.id, "Material purchase", other, false,
                    new Step("siteApprove", "Site manager approval", me), new Step("finance", "Finance approval", other));
            d.startProcess(t.id, "Overtime request", other, false,
                    new Step("deptApprove", "Department approval", me));
            d.startProcess(t.id, "Site visit plan", me, false,
                    new Step("managerApprove", "Manager approval", other));
            Circulation c = new Circulation();
            c.id = d.id("circ");
            c.processId = leave.id;
            c.toUserId = me;
            c.fromUserId = other;
            c.createTime = System.currentTimeMillis();
            d.circulations.add(c);
            d.addMessage(me, t.id, GROUP_FLOW, "Leave request", "Waiting for your approval").flowTaskId = leave.taskId;
            d.addMessage(me, t.id, "notice", "Safety week", "The safety week starts on Monday.");
            d.addMessage(me, t.id, "notice", "Holiday", "The office is closed on Friday.").unread = false;
            BusinessTask todo = new BusinessTask();
            todo.id = d.id("biz");
            todo.tenantId = t.id;
            todo.name = "Check the scaffolding";
            todo.executor = me;
            todo.sender = other;
            todo.state = "processing";
            todo.mobilePath = "mobile-apps/task/index.html";
            todo.createTime = System.currentTimeMillis();
            d.businessTasks.add(todo);
        }
        BannerItem banner = new BannerItem();
        banner.id = d.id("banner");
        banner.fileId = banner.id;
        // a 1x1 picture
        state.files.put(banner.fileId, java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        d.bannerItems.add(banner);
        return d;
    }

    private static TaskCategory category(String id, String name, String code, String productCode, String appPageUrl) {
        TaskCategory c = new TaskCategory();
        c.id = id;
        c.name = name;
        c.code = code;
        c.productCode = productCode;
        c.appPageUrl = appPageUrl;
        return c;
    }

    private static Group group(Data d, String tenantId, String orgId, String name, int order) {
        Group g = new Group();
        g.id = d.id("group");
        g.tenantId = tenantId;
        g.orgId = orgId;
        g.name = name;
        g.order = order;
        d.groups.add(g);
        return g;
    }

    private static void app(Data d, Group g, String appId, String name, int order) {
        App a = new App();
        a.id = d.id("menu");
        a.appId = appId;
        a.name = name;
        a.order = order;
        a.mobile = "mobile-apps/" + appId + "/index.html";
        g.apps.add(a);
    }

    private ServerState state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        // workbench and organisations
        server.on("GET", "api/workbench/v4/mobile-portal-menus/auth-module-list", call -> groups(call, true));
        server.on("GET", "api/workbench/v4/mobile-portal-menus/module-list", call -> groups(call, false));
        server.on("GET", "api/product/v4/applications/mobile-list-by-org", call -> groups(call, true));
        server.on("PUT", "api/workbench/v4/mobile-portal-menus/sort", this::sort);
        server.on("PUT", "api/workbench/v4/portal-menus/{portalId}", this::editMenu);
        server.on("GET", "api/workbench/v4/portal-banners/default", this::banner);
        server.on("PUT", "api/workbench/v4/portal-banners/{id}/enable", this::enableBanner);
        server.on("POST", "api/org-permission/v4/orgs/list-auth-descendant-by-org-ids", this::children);
        server.on("POST", "api/org-permission/v4/orgs/list-by-parent-ids", this::children);
        server.on("POST", "api/org-permission/v4/orgs/list-auth-root-orgs-by-tenant-ids", this::roots);
        server.on("POST", "api/org-permission/v4/orgs/list-auth-org", this::searchOrgs);
        server.on("POST", "api/org-permission/v4/orgs/list-auth-items-by-org-ids", this::authItems);
        server.on("GET", "api/org-permission/v4/permission/validate", this::validatePermission);
        server.on("GET", "api/org-permission/v4/orgs/{orgId}/members/list-pages", this::members);
        server.on("GET", "api/org-permission/v4/orgs/{orgId}/projects", this::project);
        server.on("GET", "api/org-permission/v4/orgs/{orgId}", this::org);
        server.on("GET", "api/tenant-user/v4/users/{userId}", this::user);
        server.on("GET", "api/org-permission/v4/jobs/list-by-user-id", this::jobs);
        // flow tasks
        server.on("GET", "api/task/v4/task-categories/list", this::taskMenus);
        server.on("GET", "api/task/v4/task-categories/get-by-code", call -> taskMenu(call.param("code")));
        // the form that shows a flow task: its module (product/menu code) and the flow's own page setting
        server.on("GET", "api/product/v4/modules/by-product-and-menu-code", call -> FLOW_FORM.equals(
                call.param("productCode") + "/" + call.param("menuAuthCode")) ? map("id", 7001, "code", "flow-form",
                "productCode", "pmpp", "url", "mobile-apps/flow-form/index.html") : notFound());
        server.on("GET", "api/flow-app/v4/flow-modules/getByFormId", call -> map("formId", call.param("formId"),
                "mobileUrl", data().formMobileUrls.get(call.param("formId"))));
        server.on("GET", "api/flow-app/v4/flow/runtime/tasks/my-tasks-app", this::todoList);
        server.on("GET", "api/flow-app/v4/flow/runtime/tasks/my-tasks", this::todoList);
        server.on("GET", "api/flow-app/v4/flow/history/process-instances/assigned-process-instances-app", this::doneList);
        server.on("GET", "api/flow-app/v4/flow/history/process-instances/assigned-process-instances", this::doneList);
        server.on("GET", "api/flow-app/v4/flow/history/process-instances/my-process-instances-app", this::startedList);
        server.on("GET", "api/flow-app/v4/flow/history/process-instances/my-process-instances", this::startedList);
        server.on("GET", "api/flow-engine/v4/runtime/task-circulations/my-un-read", this::toReadList);
        server.on("GET", "api/flow-engine/v4/runtime/tasks/{id}", this::taskDetail);
        server.on("GET", "api/flow-engine/v4/history/process-instances/{id}", this::processDetail);
        server.on("GET", "api/flow-engine/v4/runtime/task-circulations/{id}", this::circulationDetail);
        server.on("GET", "api/flow-engine/v4/history/process-instances/{id}/activity-instances", this::track);
        server.on("GET", "api/flow-app/v4/flow-common-opinions", call -> opinions());
        server.on("POST", "api/flow-engine/v4/runtime/tasks/{id}/complete", this::complete);
        server.on("POST", "api/flow-app/v4/flow/runtime/tasks/batch-complete", this::batchComplete);
        server.on("POST", "api/flow-app/v4/flow/runtime/tasks/reject", this::batchReject);
        server.on("GET", "api/flow-engine/v4/runtime/tasks/{id}/before-tasks", this::beforeTasks);
        server.on("POST", "api/flow-engine/v4/runtime/tasks/{id}/rollback", this::rollback);
        server.on("POST", "api/flow-engine/v4/runtime/tasks/my-tasks/{id}/assignee", this::turn);
        server.on("POST", "api/flow-app/v4/flow-monitors/runtime/tasks/{id}/assignee", this::turn);
        server.on("POST", "api/flow-app/v4/flow/history/process-instances/{id}/reassign", this::reassign);
        server.on("POST", "api/flow-engine/v4/runtime/tasks/{id}/add-before-sign-task", call -> addSign(call, true));
        server.on("POST", "api/flow-engine/v4/runtime/tasks/{id}/add-after-sign-task", call -> addSign(call, false));
        server.on("POST", "api/flow-engine/v4/runtime/task-circulations", this::circulate);
        server.on("POST", "api/flow-engine/v4/runtime/task-circulations/{id}/complete", this::read);
        server.on("GET", "api/flow-engine/v4/runtime/tasks/my-tasks/{id}/next-task-nodes", this::nextNodes);
        server.on("GET", "api/flow-engine/v4/runtime/tasks/my-tasks/{id}/predefine/task-nodes", this::nextNodes);
        server.on("GET", "api/flow-engine/v4/runtime/tasks/my-tasks/{id}/select-branch", this::branches);
        server.on("POST", "api/flow-engine/v4/runtime/process-instances/{id}/predefine", this::predefine);
        server.on("POST", "api/flow-app/v4/flow/history/process-instances/{id}/revert", call -> end(call, "reverted"));
        server.on("POST", "api/flow-app/v4/flow/history/process-instances/{id}/terminate-my-process-instance", call -> end(call, "terminated"));
        server.on("POST", "api/flow-app/v4/flow/history/process-instances/revert", call -> batchEnd(call, "reverted"));
        server.on("POST", "api/flow-app/v4/flow/history/process-instances/terminate", call -> batchEnd(call, "terminated"));
        server.on("DELETE", "api/flow-engine/v4/history/process-instances/{id}/delete", this::deleteProcess);
        server.on("POST", "api/flow-app/v4/flow-monitors/runtime/tasks/{id}/hasten", this::urge);
        server.on("GET", "api/flow-app/v4/flow/history/process-instances/{id}/operates", this::operates);
        server.on("POST", "api/flow-app/v4/flow-operation-settings/list-by-type-task-def", this::operationSettings);
        server.on("POST", "api/flow-app/v4/flow-operation-settings/list-by-type-tenant", this::operationSettings);
        server.on("GET", "api/flow-app/v4/postscripts/list", this::comments);
        server.on("POST", "api/flow-app/v4/postscripts", this::addComment);
        server.on("DELETE", "api/flow-app/v4/postscripts/{id}", this::deleteComment);
        server.on("GET", "api/task/v4/service/tasks/list-todo", call -> businessTasks(call, "todo"));
        server.on("GET", "api/task/v4/service/tasks/list-done", call -> businessTasks(call, "done"));
        server.on("GET", "api/task/v4/service/tasks/list-sent", call -> businessTasks(call, "sent"));
        server.on("GET", "api/task/v4/service/tasks/count", this::businessCount);
        server.on("GET", "api/risk-warning/v4/tasks/count", this::riskCount);
        // messages
        server.on("GET", "api/message/v4/app/message-categories/list", this::categories);
        server.on("GET", "api/message/v4/app/message-categories/list-new", this::messageGroups);
        server.on("GET", "api/message/v4/app/v2/messages/page", call -> messagePage(call, false));
        server.on("GET", "api/message/v4/app/v2/messages/page-unread", call -> messagePage(call, true));
        server.on("GET", "api/message/v4/app/v2/messages/first", this::firstUnread);
        server.on("PUT", "api/message/v4/app/v2/messages/read-by-ids", this::readMessages);
        server.on("PUT", "api/message/v4/messages/all", this::readAllMessages);
        server.on("POST", "api/message/v4/app/messages/delete-by-ids-app", this::deleteMessages);
        server.on("GET", "api/message/v4/tenant-message-templates/tree-product-types", this::productTypes);
        server.on("POST", "api/flow-engine/v4/history/tasks/task-message-states", this::messageStates);
    }

    // ---- common ----

    private Data data() {
        return data(state);
    }

    private Session session(Call call) {
        Session session = state.sessionByToken(call.bearer());
        return session != null ? session : state.sessionByCookie(call.cookie("SESSION"));
    }

    private static Reply unauthorized() {
        return Reply.json(401, StubServer.error("401", "Not logged in"));
    }

    private static Reply notFound() {
        return Reply.json(404, StubServer.error("404", "Not found"));
    }

    /** A refused operation: the flow engine's error body (code and message). */
    private static Reply refused(String message) {
        Map<String, Object> body = StubServer.error("400", message);
        body.put("message", message);
        return Reply.json(400, body);
    }

    private static Reply ok() {
        return new Reply(200, "application/json; charset=utf-8", new byte[0]);
    }

    private String userName(String userId) {
        User u = state.userById(userId);
        return u == null ? userId : u.name;
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static JsonArray array(Call call) {
        JsonElement e = call.body.isEmpty() ? null : JsonParser.parseString(call.body);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static int intParam(Call call, String name, int def) {
        String v = call.param(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- workbench ----

    /**
     * The groups of the caller's tenant for an organisation (the tenant's own groups plus the org's), or the one group
     * asked for by parentId.
     */
    private Object groups(Call call, boolean visibleOnly) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        String orgId = call.param("orgId");
        String parentId = call.param("parentId");
        List<Group> groups = new ArrayList<>();
        for (Group g : data().groups) {
            boolean asked = parentId == null || parentId.isEmpty() ? g.orgId == null || g.orgId.equals(orgId)
                    : g.id.equals(parentId);
            if (g.tenantId.equals(s.tenantId) && asked
                    && (!visibleOnly || g.hidden == 0)) {
                groups.add(g);
            }
        }
        groups.sort(Comparator.comparingInt(g -> g.order));
        List<Object> result = new ArrayList<>();
        for (Group g : groups) {
            List<App> apps = new ArrayList<>(g.apps);
            apps.sort(Comparator.comparingInt(a -> a.order));
            List<Object> modules = new ArrayList<>();
            for (App a : apps) {
                if (!visibleOnly || a.hidden == 0) {
                    modules.add(map("id", a.id, "appId", a.appId, "code", a.appId, "name", a.name, "appName", a.name,
                            "iconUrl", a.iconUrl, "mobile", a.mobile, "url", a.mobile, "order", a.order,
                            "hidden", a.hidden, "parentId", g.id, "groupName", g.name, "tenantId", g.tenantId));
                    miniApp((Map<String, Object>) modules.get(modules.size() - 1), state.miniApps.get(a.appId));
                }
            }
            result.add(map("id", g.id, "portalId", g.id, "name", g.name, "hidden", g.hidden, "ungroup", 0,
                    "modules", modules));
        }
        return result;
    }

    /** The mini-app part's record of the app: offline or not, and its package's version. */
    private static void miniApp(Map<String, Object> module, ServerState.MiniApp app) {
        if (app != null) {
            module.put("mobileOffline", app.offline ? "offline" : null);
            module.put("mobileVersion", app.version);
        }
    }

    /** Orders groups or apps: each entry names a menu (group or app) and its place. */
    private Object sort(Call call) {
        for (JsonElement e : array(call)) {
            JsonObject o = e.getAsJsonObject();
            String id = text(o, "id");
            int order = o.has("order") ? o.get("order").getAsInt() : 0;
            for (Group g : data().groups) {
                if (g.id.equals(id)) {
                    g.order = order;
                }
                for (App a : g.apps) {
                    if (a.id.equals(id)) {
                        a.order = order;
                    }
                }
            }
        }
        return ok();
    }

    /** Renames or hides a group ({portalId} itself) or an app of it (body id). */
    private Object editMenu(Call call) {
        JsonObject body = call.json();
        String id = text(body, "id");
        for (Group g : data().groups) {
            if (!g.id.equals(call.path("portalId"))) {
                continue;
            }
            if (id == null || id.equals(g.id)) {
                if (body.has("name")) {
                    g.name = text(body, "name");
                }
                if (body.has("hidden")) {
                    g.hidden = body.get("hidden").getAsInt();
                }
            } else {
                for (App a : g.apps) {
                    if (a.id.equals(id) && body.has("hidden")) {
                        a.hidden = body.get("hidden").getAsInt();
                    }
                }
            }
            return ok();
        }
        return notFound();
    }

    private Object banner(Call call) {
        List<Object> items = new ArrayList<>();
        for (BannerItem b : data().bannerItems) {
            items.add(map("id", b.id, "imageFileKey", b.fileId, "imageUrl",
                    state.files.containsKey(b.fileId) ? "http://" + call.header("Host") + "/files/" + b.fileId : null));
        }
        return map("id", "banner", "enable", data().bannerEnabled ? 1 : 0, "bannerItems", items);
    }

    private Object enableBanner(Call call) {
        data().bannerEnabled = intParam(call, "enable", 1) == 1;
        return ok();
    }

    // ---- organisations ----

    private Map<String, Object> orgJson(Org o) {
        boolean leaf = true;
        for (Org c : data().orgs) {
            if (o.id.equals(c.parentId)) {
                leaf = false;
            }
        }
        return map("id", o.id, "name", o.name, "type", o.type, "tenantId", o.tenantId, "fullId", o.fullId,
                "parentId", "-1".equals(o.parentId) ? -1 : Long.parseLong(o.parentId), "isLeaf", leaf, "authType", 1);
    }

    /** The children of each parent id, keyed by that id ("-1": the tenant's root). */
    private Object children(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        JsonObject body = call.json();
        Map<String, Object> result = new LinkedHashMap<>();
        JsonArray ids = body.has("parentIds") ? body.getAsJsonArray("parentIds")
                : body.has("orgIds") ? body.getAsJsonArray("orgIds") : new JsonArray();
        for (JsonElement e : ids) {
            String pid = e.getAsString();
            List<Object> list = new ArrayList<>();
            for (Org o : data().orgs) {
                if (o.tenantId.equals(s.tenantId) && pid.equals(o.parentId)) {
                    list.add(orgJson(o));
                }
            }
            result.put(pid, list);
        }
        return result;
    }

    private Object roots(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        List<Object> list = new ArrayList<>();
        for (Org o : data().orgs) {
            if (o.tenantId.equals(s.tenantId) && "-1".equals(o.parentId)) {
                list.add(orgJson(o));
            }
        }
        return map(s.tenantId, list);
    }

    private Object searchOrgs(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        String keyword = text(call.json(), "keyword");
        List<Object> list = new ArrayList<>();
        for (Org o : data().orgs) {
            if (o.tenantId.equals(s.tenantId) && (keyword == null || o.name.contains(keyword))) {
                list.add(orgJson(o));
            }
        }
        return list;
    }

    /** Everyone may manage the organisations they belong to. */
    private Object authItems(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (JsonElement e : array(call)) {
            String orgId = text(e.getAsJsonObject(), "orgId");
            List<String> items = new ArrayList<>();
            for (Org o : data().orgs) {
                if (o.id.equals(orgId) && o.memberIds.contains(s.userId)) {
                    items.add("pmpp.sys-mgt.org-permission.org.org.mgt");
                }
            }
            result.put(orgId, items);
        }
        return result;
    }

    /** Whether the caller holds the product's menu permission (menuAuthCode) on the organisation. */
    private Object validatePermission(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        Org o = findOrg(call.param("orgId"));
        String code = call.param("menuAuthCode");
        return o != null && o.tenantId.equals(s.tenantId) && code != null
                && code.startsWith(call.param("productCode") + ".")
                && o.permissions.getOrDefault(s.userId, Collections.emptyList()).contains(code);
    }

    private Org findOrg(String id) {
        for (Org o : data().orgs) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The project an organisation stands for: itself when it is a project. */
    private Object project(Call call) {
        Org o = findOrg(call.path("orgId"));
        if (o == null) {
            return notFound();
        }
        return map("project", "project".equals(o.type) ? map("id", o.id, "orgId", o.id, "tenantId", o.tenantId) : null);
    }

    private Object org(Call call) {
        Org o = findOrg(call.path("orgId"));
        return o == null ? notFound() : orgJson(o);
    }

    /** A user's record by id, with the mobile number when the user has one. */
    private Object user(Call call) {
        User u = state.userById(call.path("userId"));
        return u == null ? notFound() : map("id", u.id, "account", u.account, "name", u.name, "mobileNumber", u.mobile,
                "email", u.email);
    }

    /** A user's jobs: Engineer in each organisation that has the user as a member, as the member lists say. */
    private Object jobs(Call call) {
        List<Object> jobs = new ArrayList<>();
        for (Org o : data().orgs) {
            if (o.memberIds.contains(call.param("userId"))) {
                jobs.add(map("jobName", "Engineer"));
            }
        }
        return jobs;
    }

    private Object members(Call call) {
        Org org = findOrg(call.path("orgId"));
        if (org == null) {
            return notFound();
        }
        boolean children = "true".equals(call.param("includeChildren"));
        String keyword = call.param("keyword");
        List<Object> records = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Org o : data().orgs) {
            if (o == org || children && o.fullId.startsWith(org.fullId + "/")) {
                for (String uid : o.memberIds) {
                    User u = state.userById(uid);
                    if (u != null && !seen.contains(uid) && (keyword == null || keyword.isEmpty() || u.name.contains(keyword))) {
                        seen.add(uid);
                        records.add(map("id", o.id + "-" + uid, "userId", uid, "name", u.name, "orgName", o.name,
                                "jobName", "Engineer"));
                    }
                }
            }
        }
        return map("total", records.size(), "records", records);
    }

    // ---- flow tasks ----

    private Object taskMenus(Call call) {
        List<Object> list = new ArrayList<>();
        for (TaskCategory c : data().taskCategories) {
            list.add(taskMenu(c));
        }
        return list;
    }

    private Object taskMenu(String code) {
        for (TaskCategory c : data().taskCategories) {
            if (c.code.equals(code)) {
                return taskMenu(c);
            }
        }
        return notFound();
    }

    private static Map<String, Object> taskMenu(TaskCategory c) {
        return map("id", c.id, "name", c.name, "code", c.code, "productCode", c.productCode,
                "taskConfigMap", map("appPageUrl", c.appPageUrl));
    }

    /** The customised operations of the flow's step named in the query, or the tenant's when none is named. */
    private Object operationSettings(Call call) {
        String definition = call.param("processDefinitionId");
        List<Object> list = new ArrayList<>();
        for (OperationSetting o : data().operationSettings) {
            boolean tenantWide = o.processDefinitionId == null;
            if (definition == null ? tenantWide : definition.equals(o.processDefinitionId)
                    && (o.taskDefinitionKey == null || o.taskDefinitionKey.equals(call.param("taskDefinitionKey")))) {
                list.add(map("code", o.code, "name", o.name, "processDefinitionId", o.processDefinitionId,
                        "taskDefinitionKey", o.taskDefinitionKey));
            }
        }
        return list;
    }

    private Object riskCount(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        int status = intParam(call, "status", 0);
        int count = 0;
        for (RiskTask r : data().riskTasks) {
            count += r.tenantId.equals(s.tenantId) && r.status == status ? 1 : 0;
        }
        return count;
    }

    /** The branches of the task's open step. */
    private Object branches(Call call) {
        Process p = data().processOfTask(call.path("id"));
        return p == null ? Collections.emptyList() : new ArrayList<>(p.steps.get(p.step).branches);
    }

    private Map<String, Object> configuration(Process p, boolean runtime) {
        List<String> operations = new ArrayList<>();
        if (runtime && p.taskId != null) {
            operations.addAll(p.steps.get(p.step).operations);
        }
        return map("operations", operations, "startNode", p.step == 0 && false,
                "taskOpinionConfig", map("required", p.opinionRequired));
    }

    /** A process (and its open task, when runtime) in BacklogDetailEntity's form. */
    private Map<String, Object> entity(Process p, boolean runtime) {
        Step step = p.step < p.steps.size() ? p.steps.get(p.step) : null;
        Map<String, Object> m = map("id", runtime ? p.taskId : p.id, "processInstanceId", p.id,
                "processInstanceName", p.name, "name", step != null ? step.name : p.name,
                "taskDefinitionKey", step != null ? step.key : null, "processDefinitionId", "def-" + p.name.hashCode(),
                "startUserId", p.startUserId, "startUserName", userName(p.startUserId),
                "processStartUserId", p.startUserId, "processStartUserName", userName(p.startUserId),
                "processStartTime", p.startTime, "startTime", runtime ? p.taskTime : p.startTime,
                "createTime", runtime ? p.taskTime : p.startTime, "tenantId", p.tenantId, "sourceCode", "pmpp-flow",
                "formId", FLOW_FORM, "businessId", p.id, "processTenantId", p.tenantId,
                "state", runtime ? "todo" : p.state, "processState", p.state);
        if (step != null && p.taskId != null) {
            m.put("assignee", step.assignee);
            m.put("assigneeName", userName(step.assignee));
        }
        m.put("configuration", configuration(p, runtime));
        return m;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Call call) {
        String keyword = call.param("keyword");
        List<Map<String, Object>> filtered = new ArrayList<>();
        for (Map<String, Object> m : all) {
            if (keyword == null || keyword.isEmpty() || String.valueOf(m.get("processInstanceName")).contains(keyword)) {
                filtered.add(m);
            }
        }
        Comparator<Map<String, Object>> byTime = Comparator.comparingLong(m -> (Long) m.get("createTime"));
        filtered.sort("asc".equals(call.param("order")) ? byTime : byTime.reversed());
        int start = intParam(call, "start", 0);
        int size = intParam(call, "size", 20);
        List<Map<String, Object>> data = filtered.subList(Math.min(start, filtered.size()), Math.min(start + size, filtered.size()));
        return map("total", filtered.size(), "start", start, "size", size, "data", new ArrayList<>(data));
    }

    private Object todoList(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Process p : data().processes.values()) {
            if (p.tenantId.equals(s.tenantId) && p.taskId != null && s.userId.equals(p.steps.get(p.step).assignee)) {
                all.add(entity(p, true));
            }
        }
        return page(all, call);
    }

    private Object doneList(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Process p : data().processes.values()) {
            if (p.tenantId.equals(s.tenantId) && p.handledBy.contains(s.userId)) {
                all.add(entity(p, false));
            }
        }
        return page(all, call);
    }

    private Object startedList(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        String states = call.param("state");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Process p : data().processes.values()) {
            if (p.tenantId.equals(s.tenantId) && s.userId.equals(p.startUserId)
                    && (states == null || states.isEmpty() || states.contains(p.state))) {
                all.add(entity(p, false));
            }
        }
        return page(all, call);
    }

    private Object toReadList(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Circulation c : data().circulations) {
            Process p = data().process(c.processId);
            if (p != null && p.tenantId.equals(s.tenantId) && s.userId.equals(c.toUserId) && !c.read) {
                all.add(circulationJson(c, p));
            }
        }
        return page(all, call);
    }

    private Map<String, Object> circulationJson(Circulation c, Process p) {
        Map<String, Object> m = entity(p, false);
        m.put("id", c.id);
        m.put("circulationId", c.id);
        m.put("circulationState", c.read ? "1" : "0");
        m.put("createTime", c.createTime);
        m.put("startTime", c.createTime);
        m.put("configuration", map("operations", c.read ? new ArrayList<>() : Collections.singletonList("circulateToRead"),
                "taskOpinionConfig", map("required", false)));
        return m;
    }

    private Object taskDetail(Call call) {
        Process p = data().processOfTask(call.path("id"));
        return p == null ? notFound() : entity(p, true);
    }

    private Object processDetail(Call call) {
        Process p = data().process(call.path("id"));
        return p == null ? notFound() : entity(p, false);
    }

    private Object circulationDetail(Call call) {
        for (Circulation c : data().circulations) {
            if (c.id.equals(call.path("id"))) {
                return circulationJson(c, data().process(c.processId));
            }
        }
        return notFound();
    }

    private Object track(Call call) {
        Process p = data().process(call.path("id"));
        if (p == null) {
            return notFound();
        }
        List<Object> nodes = new ArrayList<>();
        Track start = new Track();
        start.id = p.id + "-start";
        start.activityId = "start";
        start.activityName = "Start";
        start.activityType = "startEvent";
        start.assignee = p.startUserId;
        start.assigneeName = userName(p.startUserId);
        start.startTime = p.startTime;
        start.endTime = p.startTime;
        start.operation = "start";
        start.taskState = "completed";
        nodes.add(start);
        nodes.addAll(p.track);
        if (p.taskId != null) {
            Step step = p.steps.get(p.step);
            Track open = new Track();
            open.id = p.taskId;
            open.taskId = p.taskId;
            open.activityId = step.key;
            open.activityName = step.name;
            open.assignee = step.assignee;
            open.assigneeName = userName(step.assignee);
            open.startTime = p.taskTime;
            open.taskState = "running";
            open.dataType = "rumtimeTask";
            nodes.add(open);
        }
        return nodes;
    }

    private Object opinions() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < data().opinions.size(); i++) {
            list.add(map("id", "op" + i, "commonOpinion", data().opinions.get(i)));
        }
        return list;
    }

    /** Closes the open task with an operation, recording it on the track. */
    private void closeTask(Process p, String userId, String operation, String outcome, String opinion) {
        Step step = p.steps.get(p.step);
        Track t = new Track();
        t.id = p.taskId;
        t.taskId = p.taskId;
        t.activityId = step.key;
        t.activityName = step.name;
        t.assignee = userId;
        t.assigneeName = userName(userId);
        t.operation = operation;
        t.outcome = outcome;
        t.opinion = opinion;
        t.startTime = p.taskTime;
        t.endTime = System.currentTimeMillis();
        t.taskState = "completed";
        p.track.add(t);
        if (!p.handledBy.contains(userId)) {
            p.handledBy.add(userId);
        }
        p.taskId = null;
    }

    private void advance(Process p) {
        p.step++;
        if (p.step >= p.steps.size()) {
            p.step = p.steps.size() - 1;
            p.state = "completed";
        } else {
            data().openTask(p);
        }
    }

    /** Checks that the caller holds the task; null when so, else the refusal. */
    private Object holder(Call call, Process p) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        if (p == null || p.taskId == null) {
            return notFound();
        }
        if (!s.userId.equals(p.steps.get(p.step).assignee)) {
            return refused("This task is not yours to handle");
        }
        return null;
    }

    /** Approves ("agree": to the next step) or rejects (to the end, the process is terminated). */
    private Object complete(Call call) {
        Process p = data().processOfTask(call.path("id"));
        Object refusal = holder(call, p);
        if (refusal != null) {
            return refusal;
        }
        JsonObject body = call.json();
        String opinion = text(body, "opinion");
        String outcome = text(body, "outcome");
        if (p.opinionRequired && (opinion == null || opinion.trim().isEmpty())) {
            return refused("An opinion is required");
        }
        String userId = session(call).userId;
        if ("disagree".equals(outcome)) {
            closeTask(p, userId, "rejectToEnd", outcome, opinion);
            p.state = "terminated";
        } else {
            closeTask(p, userId, "approve", "agree", opinion);
            advance(p);
        }
        return ok();
    }

    private Object batchComplete(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        JsonObject body = call.json();
        String opinion = text(body, "opinion");
        int total = 0;
        int success = 0;
        for (JsonElement e : body.has("tasks") ? body.getAsJsonArray("tasks") : new JsonArray()) {
            total++;
            Process p = data().processOfTask(text(e.getAsJsonObject(), "taskId"));
            if (p != null && s.userId.equals(p.steps.get(p.step).assignee)
                    && !(p.opinionRequired && (opinion == null || opinion.trim().isEmpty()))) {
                closeTask(p, s.userId, "approve", "agree", opinion);
                advance(p);
                success++;
            }
        }
        return map("totalNum", total, "successNum", success, "failNum", total - success);
    }

    private Object batchReject(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        JsonObject body = call.json();
        int total = 0;
        int success = 0;
        for (JsonElement e : body.has("tasks") ? body.getAsJsonArray("tasks") : new JsonArray()) {
            total++;
            String taskId = e.isJsonObject() ? text(e.getAsJsonObject(), "taskId") : e.getAsString();
            Process p = data().processOfTask(taskId);
            if (p != null && s.userId.equals(p.steps.get(p.step).assignee)) {
                closeTask(p, s.userId, "rejectToEnd", "disagree", text(body, "opinion"));
                p.state = "terminated";
                success++;
            }
        }
        return map("totalNum", total, "successNum", success, "failNum", total - success);
    }

    private Object beforeTasks(Call call) {
        Process p = data().processOfTask(call.path("id"));
        if (p == null) {
            return notFound();
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < p.step; i++) {
            Step st = p.steps.get(i);
            list.add(map("activityId", st.key, "activityName", st.name, "activityType", "userTask"));
        }
        return list;
    }

    /** Returns the task to an earlier step (its key), or to the starter when none is named. */
    private Object rollback(Call call) {
        Process p = data().processOfTask(call.path("id"));
        Object refusal = holder(call, p);
        if (refusal != null) {
            return refusal;
        }
        JsonObject body = call.json();
        String opinion = text(body, "opinion");
        if (p.opinionRequired && (opinion == null || opinion.trim().isEmpty())) {
            return refused("An opinion is required");
        }
        String target = text(body, "targetTaskKey");
        closeTask(p, session(call).userId, "rollback", "disagree", opinion);
        int to = 0;
        for (int i = 0; i < p.step; i++) {
            if (p.steps.get(i).key.equals(target)) {
                to = i;
            }
        }
        p.step = to;
        data().openTask(p);
        return ok();
    }

    private void handOver(Process p, String from, String toUserId, String message, String operation) {
        Step step = p.steps.get(p.step);
        Track t = new Track();
        t.id = p.taskId + "-" + operation;
        t.taskId = p.taskId;
        t.activityId = step.key;
        t.activityName = step.name;
        t.assignee = from;
        t.assigneeName = userName(from);
        t.operation = operation;
        t.opinion = message;
        t.startTime = p.taskTime;
        t.endTime = System.currentTimeMillis();
        t.taskState = "completed";
        p.track.add(t);
        step.assignee = toUserId;
        p.taskTime = System.currentTimeMillis();
    }

    /** Transfers the open task to another person. */
    private Object turn(Call call) {
        Process p = data().processOfTask(call.path("id"));
        Object refusal = holder(call, p);
        if (refusal != null) {
            return refusal;
        }
        JsonObject body = call.json();
        String to = text(body, "toUserId");
        if (to == null || state.userById(to) == null) {
            return refused("Choose who takes over the task");
        }
        handOver(p, session(call).userId, to, text(body, "message"), "turn");
        return ok();
    }

    /** Changes the handler of the process's open task (from the track or the done list). */
    private Object reassign(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        Process p = data().process(call.path("id"));
        if (p == null || p.taskId == null) {
            return notFound();
        }
        String to = text(call.json(), "toUserId");
        if (to == null || state.userById(to) == null) {
            return refused("Choose who takes over the task");
        }
        handOver(p, p.steps.get(p.step).assignee, to, text(call.json(), "message"), "reassign");
        return ok();
    }

    /** Adds co-signers before me (they handle it first, then it comes back) or after me. */
    private Object addSign(Call call, boolean before) {
        Process p = data().processOfTask(call.path("id"));
        Object refusal = holder(call, p);
        if (refusal != null) {
            return refusal;
        }
        JsonObject body = call.json();
        List<String> users = new ArrayList<>();
        for (JsonElement e : body.has("candidateUsers") ? body.getAsJsonArray("candidateUsers") : new JsonArray()) {
            String uid = text(e.getAsJsonObject(), "userId");
            if (uid != null && state.userById(uid) != null) {
                users.add(uid);
            }
        }
        if (users.isEmpty()) {
            return refused("Choose the co-signers");
        }
        Step current = p.steps.get(p.step);
        List<Step> added = new ArrayList<>();
        for (String uid : users) {
            added.add(new Step(current.key + "-sign-" + uid, current.name + " (co-sign)", uid));
        }
        if (before) {
            String me = session(call).userId;
            handOver(p, me, users.get(0), text(body, "message"), "addSign");
            p.steps.get(p.step).assignee = me;
            p.steps.addAll(p.step, added);
        } else {
            p.steps.addAll(p.step + 1, added);
        }
        return ok();
    }

    private Object circulate(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        JsonObject body = call.json();
        Process p = data().processOfTask(text(body, "taskId"));
        if (p == null) {
            p = data().process(text(body, "taskId"));
        }
        if (p == null) {
            return notFound();
        }
        int added = 0;
        for (JsonElement e : body.has("circulationToUsers") ? body.getAsJsonArray("circulationToUsers") : new JsonArray()) {
            String uid = text(e.getAsJsonObject(), "userId");
            if (uid != null && state.userById(uid) != null) {
                Circulation c = new Circulation();
                c.id = data().id("circ");
                c.processId = p.id;
                c.toUserId = uid;
                c.fromUserId = s.userId;
                c.suggestion = text(body, "suggestion");
                c.createTime = System.currentTimeMillis();
                data().circulations.add(c);
                added++;
            }
        }
        return added == 0 ? refused("Choose the readers") : ok();
    }

    private Object read(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        for (Circulation c : data().circulations) {
            if (c.id.equals(call.path("id"))) {
                if (!s.userId.equals(c.toUserId)) {
                    return refused("This is not yours to read");
                }
                c.read = true;
                c.suggestion = text(call.json(), "suggestion");
                return ok();
            }
        }
        return notFound();
    }

    /** The steps after the current one and who handles them. */
    private Object nextNodes(Call call) {
        Process p = data().processOfTask(call.path("id"));
        if (p == null) {
            return notFound();
        }
        List<Object> list = new ArrayList<>();
        for (int i = p.step + 1; i < p.steps.size(); i++) {
            Step st = p.steps.get(i);
            List<Object> contacts = new ArrayList<>();
            String memberId = st.assignee;
            for (Org o : data().orgs) {
                if (o.tenantId.equals(p.tenantId) && "-1".equals(o.parentId)) {
                    memberId = o.id + "-" + st.assignee;  // as the org's member list names them
                }
            }
            contacts.add(map("id", memberId, "userId", st.assignee, "name", userName(st.assignee), "checked", true));
            list.add(map("taskName", st.name, "taskDefinitionKey", st.key, "selectAble", false,
                    "assigneeNames", userName(st.assignee), "isCanSelectContact", true, "contacts", contacts));
        }
        if (call.path.endsWith("predefine/task-nodes")) {
            return list;
        }
        return list;
    }

    /** Sets the handlers of later steps: each entry names a step key and its candidates. */
    private Object predefine(Call call) {
        Process p = data().process(call.path("id"));
        if (p == null) {
            return notFound();
        }
        for (JsonElement e : array(call)) {
            JsonObject o = e.getAsJsonObject();
            String key = text(o, "taskDefinitionKey");
            JsonArray candidates = o.has("candidates") ? o.getAsJsonArray("candidates")
                    : o.has("candidateUsers") ? o.getAsJsonArray("candidateUsers") : new JsonArray();
            for (int i = p.step + 1; i < p.steps.size(); i++) {
                if (p.steps.get(i).key.equals(key) && candidates.size() > 0) {
                    JsonObject c = candidates.get(0).getAsJsonObject();
                    String uid = c.has("userId") ? text(c, "userId") : text(c, "id");
                    if (uid != null && state.userById(uid) != null) {
                        p.steps.get(i).assignee = uid;
                    }
                }
            }
        }
        return ok();
    }

    /** Withdraws or terminates a process the caller started. */
    private Object end(Call call, String newState) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        Process p = data().process(call.path("id"));
        if (p == null) {
            p = data().processOfTask(call.path("id"));
        }
        if (p == null) {
            return notFound();
        }
        if (!s.userId.equals(p.startUserId)) {
            return refused("Only the starter may do this");
        }
        if (!"active".equals(p.state)) {
            return refused("The process has already ended");
        }
        String opinion = text(call.json(), "opinion");
        if ("terminated".equals(newState) && (opinion == null || opinion.trim().isEmpty())) {
            return refused("An opinion is required");
        }
        p.state = newState;
        p.taskId = null;
        return ok();
    }

    private Object batchEnd(Call call, String newState) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        JsonObject body = call.json();
        int total = 0;
        int success = 0;
        JsonArray ids = body.has("processInstanceIds") ? body.getAsJsonArray("processInstanceIds")
                : body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray();
        for (JsonElement e : ids) {
            total++;
            Process p = data().process(e.getAsString());
            if (p != null && s.userId.equals(p.startUserId) && "active".equals(p.state)) {
                p.state = newState;
                p.taskId = null;
                success++;
            }
        }
        return map("totalNum", total, "successNum", success, "failNum", total - success);
    }

    private Object deleteProcess(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        Process p = data().process(call.path("id"));
        if (p == null) {
            return notFound();
        }
        if (!s.userId.equals(p.startUserId) || "active".equals(p.state)) {
            return refused("Only an ended process of your own can be deleted");
        }
        data().processes.remove(p.id);
        return ok();
    }

    /** Urges the handler of the open task: a flow message reaches them. */
    private Object urge(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        Process p = data().processOfTask(call.path("id"));
        if (p == null) {
            return notFound();
        }
        p.urged++;
        String assignee = p.steps.get(p.step).assignee;
        data().addMessage(assignee, p.tenantId, GROUP_FLOW, p.name,
                userName(s.userId) + " urges you to handle it").flowTaskId = p.taskId;
        // the app shows the answer's text (a string) as its notice
        String notice = userName(assignee) + " has been urged (" + p.urged + ")";
        return new Reply(200, "text/plain; charset=utf-8", notice.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** What the caller may still do with a process: withdraw and terminate while it runs, delete once ended. */
    private Object operates(Call call) {
        Session s = session(call);
        Process p = data().process(call.path("id"));
        if (s == null || p == null) {
            return Collections.emptyList();
        }
        boolean mine = s.userId.equals(p.startUserId);
        boolean active = "active".equals(p.state);
        List<Object> list = new ArrayList<>();
        list.add(map("operateType", "revert", "permission", mine && active));
        list.add(map("operateType", "terminate", "permission", mine && active));
        list.add(map("operateType", "operate_delete", "permission", mine && !active));
        list.add(map("operateType", "reassign", "permission", active));
        return list;
    }

    private Object comments(Call call) {
        List<Object> list = new ArrayList<>();
        for (Comment c : data().comments) {
            if (c.domainId.equals(call.param("domainId"))) {
                list.add(map("id", c.id, "domainId", c.domainId, "parentId", c.parentId, "creatorId", c.creatorId,
                        "creatorName", c.creatorName, "comment", c.comment, "createTime", String.valueOf(c.createTime),
                        "atUserDtoList", c.atUserDtoList, "filesDtoList", c.filesDtoList));
            }
        }
        return list;
    }

    private Object addComment(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        JsonObject body = call.json();
        String text = text(body, "comment");
        if ((text == null || text.trim().isEmpty()) && !body.has("filesDtoList")) {
            return refused("The comment is empty");
        }
        Comment c = new Comment();
        c.id = data().id("ps");
        c.domainId = text(body, "domainId");
        c.parentId = text(body, "parentId");
        if (c.parentId != null && c.parentId.isEmpty()) {
            c.parentId = null;
        }
        c.creatorId = s.userId;
        c.creatorName = userName(s.userId);
        c.comment = text;
        c.createTime = System.currentTimeMillis();
        c.atUserDtoList = body.has("atUserDtoList") ? StubServer.GSON.fromJson(body.get("atUserDtoList"), Object.class) : null;
        c.filesDtoList = body.has("filesDtoList") ? StubServer.GSON.fromJson(body.get("filesDtoList"), Object.class) : null;
        data().comments.add(c);
        return StubServer.GSON.toJson(c.id);
    }

    private Object deleteComment(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        for (Iterator<Comment> it = data().comments.iterator(); it.hasNext(); ) {
            Comment c = it.next();
            if (c.id.equals(call.path("id"))) {
                if (!s.userId.equals(c.creatorId)) {
                    return refused("Only the author may delete the comment");
                }
                it.remove();
                return ok();
            }
        }
        return notFound();
    }

    private Object businessTasks(Call call, String list) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        String keyword = call.param("keyword");
        List<Object> records = new ArrayList<>();
        for (BusinessTask t : data().businessTasks) {
            boolean in = "sent".equals(list) ? s.userId.equals(t.sender)
                    : s.userId.equals(t.executor) && ("done".equals(list) == "done".equals(t.state));
            if (t.tenantId.equals(s.tenantId) && in && (keyword == null || keyword.isEmpty() || t.name.contains(keyword))) {
                records.add(map("task", map("id", t.id, "name", t.name, "executor", t.executor,
                                "executorName", userName(t.executor), "sender", t.sender, "senderName", userName(t.sender),
                                "state", t.state, "tenantId", t.tenantId, "createTime", String.valueOf(t.createTime)),
                        "businessInfo", map("businessId", t.id, "businessName", t.name, "productCode", "task",
                                "mobilePath", t.mobilePath)));
            }
        }
        return map("currentPage", intParam(call, "pageNo", 1), "totalPage", 1, "records", records);
    }

    private Object businessCount(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        int n = 0;
        for (BusinessTask t : data().businessTasks) {
            if (t.tenantId.equals(s.tenantId) && s.userId.equals(t.executor) && !"done".equals(t.state)) {
                n++;
            }
        }
        return n;
    }

    // ---- messages ----

    private List<Message> myMessages(Session s) {
        List<Message> list = new ArrayList<>();
        for (Message m : data().messages) {
            if (s.userId.equals(m.userId) && s.tenantId != null && s.tenantId.equals(m.tenantId)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong((Message m) -> m.createTime).reversed());
        return list;
    }

    /** Message categories (per message type) with their unread counts and latest message. */
    private Object categories(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        Map<String, Map<String, Object>> byType = new LinkedHashMap<>();
        for (Message m : myMessages(s)) {
            Map<String, Object> c = byType.get(m.messageTypeId);
            if (c == null) {
                c = map("productCode", m.productCode, "productName", m.productName, "messageTypeId", m.messageTypeId,
                        "messageTypeName", m.messageTypeName, "unreadCount", 0, "lastTime", m.createTime, "lastTitle", m.title);
                byType.put(m.messageTypeId, c);
            }
            if (m.unread) {
                c.put("unreadCount", (Integer) c.get("unreadCount") + 1);
            }
        }
        return new ArrayList<>(byType.values());
    }

    private Object messageGroups(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        List<Message> mine = myMessages(s);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> g : data().messageGroups.entrySet()) {
            int unread = 0;
            Message last = null;
            for (Message m : mine) {
                if (m.groupId.equals(g.getKey())) {
                    if (last == null) {
                        last = m;
                    }
                    if (m.unread) {
                        unread++;
                    }
                }
            }
            list.add(map("messageGroupId", g.getKey(), "messageGroupName", g.getValue(), "unreadNum", unread,
                    "lastMessageTitle", last == null ? null : last.title, "lastMessageTime", last == null ? null : last.createTime));
        }
        return list;
    }

    private Map<String, Object> messageJson(Message m) {
        Map<String, Object> extend = null;
        Map<String, Object> content = null;
        if (m.flowTaskId != null) {
            Process p = data().processOfTask(m.flowTaskId);
            extend = map("mobileTitle", m.title, "flowTaskId", m.flowTaskId,
                    "processInstanceId", p == null ? null : p.id);
            content = map("productCode", m.productCode, "mobilePageType", "flow", "extendParamers", extend);
        }
        return map("id", m.id, "title", m.title, "content", m.content, "createTime", m.createTime, "unread", m.unread,
                "tenantId", m.tenantId, "productCode", m.productCode, "productName", m.productName,
                "messageTypeId", m.messageTypeId, "messageTypeName", m.messageTypeName, "mobileContentUrl", content);
    }

    /**
     * One page of a group's messages before ("prev") or after ("next") the message id given, newest
     * first; unreadOnly keeps the unread ones.
     */
    private Object messagePage(Call call, boolean unreadOnly) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        String group = call.param("messageGroupId");
        String product = call.param("productCode");
        String type = call.param("messageTypeId");
        String readStatus = call.param("readStatus");
        List<Message> list = new ArrayList<>();
        int unread = 0;
        for (Message m : myMessages(s)) {
            if ((group == null || group.equals(m.groupId)) && (product == null || product.equals(m.productCode))
                    && (type == null || type.equals(m.messageTypeId))) {
                if (m.unread) {
                    unread++;
                }
                boolean wanted = unreadOnly ? m.unread
                        : readStatus == null || readStatus.isEmpty() || Boolean.parseBoolean(readStatus) != m.unread;
                if (wanted) {
                    list.add(m);
                }
            }
        }
        String anchor = call.param("id");
        int size = intParam(call, "pageSize", 20);
        List<Message> pageList = new ArrayList<>();
        Message at = null;
        for (Message m : list) {
            if (m.id.equals(anchor)) {
                at = m;
            }
        }
        for (Message m : list) {
            boolean in = at == null || ("next".equals(call.param("pageType")) ? m.createTime > at.createTime
                    : m.createTime < at.createTime);
            if (in) {
                pageList.add(m);
            }
        }
        if ("next".equals(call.param("pageType")) && at != null) {
            Collections.reverse(pageList);
            pageList = new ArrayList<>(pageList.subList(0, Math.min(size, pageList.size())));
            Collections.reverse(pageList);
        } else {
            pageList = new ArrayList<>(pageList.subList(0, Math.min(size, pageList.size())));
        }
        List<Object> records = new ArrayList<>();
        for (Message m : pageList) {
            records.add(messageJson(m));
        }
        return map("records", records, "unreadNum", unread);
    }

    private Object firstUnread(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        String group = call.param("messageGroupId");
        Message first = null;
        for (Message m : myMessages(s)) {
            if (m.unread && (group == null || group.equals(m.groupId))) {
                first = m;
            }
        }
        List<Object> records = new ArrayList<>();
        if (first != null) {
            records.add(messageJson(first));
        }
        return map("records", records, "unreadNum", records.size());
    }

    private Object readMessages(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(call)) {
            ids.add(e.getAsString());
        }
        for (Message m : myMessages(s)) {
            if (ids.contains(m.id)) {
                m.unread = false;
            }
        }
        return StubServer.GSON.toJson("ok");
    }

    private Object readAllMessages(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        for (Message m : myMessages(s)) {
            m.unread = false;
        }
        return StubServer.GSON.toJson("ok");
    }

    /** Deletes the messages named, or a whole category when no ids are given. */
    private Object deleteMessages(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        JsonObject body = call.json();
        List<String> ids = new ArrayList<>();
        for (String key : new String[] {"ids", "messageIds", "idList"}) {
            if (body.has(key) && body.get(key).isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray(key)) {
                    ids.add(e.getAsString());
                }
            }
        }
        String type = text(body, "messageTypeId");
        for (Message m : myMessages(s)) {
            if (ids.isEmpty() ? type != null && type.equals(m.messageTypeId) : ids.contains(m.id)) {
                data().messages.remove(m);
            }
        }
        return ok();
    }

    private Object productTypes(Call call) {
        Session s = session(call);
        if (s == null) {
            return unauthorized();
        }
        Map<String, Map<String, Object>> products = new LinkedHashMap<>();
        for (Message m : myMessages(s)) {
            Map<String, Object> p = products.get(m.productCode);
            if (p == null) {
                p = map("id", m.productCode, "productCode", m.productCode, "productName", m.productName,
                        "childNodes", new ArrayList<>());
                products.put(m.productCode, p);
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> types = (List<Map<String, Object>>) p.get("childNodes");
            boolean known = false;
            for (Map<String, Object> t : types) {
                known |= m.messageTypeId.equals(t.get("messageTypeId"));
            }
            if (!known) {
                types.add(map("id", m.messageTypeId, "messageTypeId", m.messageTypeId, "messageTypeName", m.messageTypeName));
            }
        }
        return new ArrayList<>(products.values());
    }

    /** The state of the flow task each message is about: todo while it waits, done once handled. */
    private Object messageStates(Call call) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : array(call)) {
            String id = text(e.getAsJsonObject(), "messageId");
            for (Message m : data().messages) {
                if (m.id.equals(id) && m.flowTaskId != null) {
                    boolean open = data().processOfTask(m.flowTaskId) != null;
                    list.add(map("messageId", id, "messageStateCode", open ? "todo" : "done",
                            "messageStateName", open ? "To do" : "Done"));
                }
            }
        }
        return list;
    }
}
