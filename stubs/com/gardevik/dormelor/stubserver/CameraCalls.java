// Stand-in for the app's backend: the calls of the watermark camera (templates, categories, place and weather, usage log, renderer package) and of the video platform (stream URL, day playback, PTZ).
package com.gardevik.dormelor.stubserver;

import com.gardevik.dormelor.stubserver.StubServer.Call;
import com.gardevik.dormelor.stubserver.StubServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Watermark templates (WatermarkEntity's JSON form) by id and by category, categories per application code,
 * places (with weather) searched by distance and keyword, and the shooting log; the HTML renderer package the
 * camera unzips. The video platform's projects hold devices with their recordings and the PTZ commands they
 * got; a stream URL points back at this server, where the device's stream answers while it is online. Every
 * answer is read from the records below (the log and the PTZ commands go to ServerState); the video calls need
 * the platform token of the project.
 */
class CameraCalls implements StubServer.Calls {

    static final String BASE = "api/basic-watermark/v4/";

    /** One place: name, address, city, longitude/latitude and its weather now. */
    static class Place {
        String id;
        String name;
        String address;
        String city;
        double lon;
        double lat;
        String weather;
    }

    /** One camera of the video platform: online, its recordings (start/end millis) and PTZ commands got. */
    static class Device {
        String id;
        String name;
        boolean online = true;
        final List<long[]> recordings = new ArrayList<>();
    }

    static class Project {
        String id;
        String token;
        final Map<String, Device> devices = new LinkedHashMap<>();
    }

    final Map<Long, Map<String, Object>> watermarks = new LinkedHashMap<>();
    final List<Map<String, Object>> categories = new ArrayList<>();
    final List<Place> places = new ArrayList<>();
    final Map<String, Project> projects = new LinkedHashMap<>();

    private ServerState state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        seed();
        server.on("GET", BASE + "watermarks/list-page-code-app", call -> page(call, call.param("code")));
        server.on("GET", BASE + "watermarks/list-page-product-code-app", call -> page(call, null));
        server.on("GET", BASE + "watermark-category/list-by-applications-category-type-app", this::categoryList);
        server.on("GET", BASE + "watermarks/list-by-category-ids-app", this::byCategories);
        server.on("POST", BASE + "watermarks/list-by-ids", this::byIds);
        server.on("GET", BASE + "watermarks/id", call -> {
            Map<String, Object> watermark = watermarks.get(Long.valueOf(call.param("id")));
            return watermark == null ? Reply.json(404, StubServer.error("404", "no such watermark")) : watermark;
        });
        server.on("GET", BASE + "watermark-template-items/check", this::check);
        server.on("GET", BASE + "watermark-template-items/get-place-around-by-location", this::placesAround);
        server.on("POST", BASE + "watermark-user-log", call -> {
            state.watermarkUserLogs.add(StubServer.GSON.fromJson(call.body, Map.class));
            return map("success", true);
        });
        server.on("GET", "mobile-apps/watermark/rendering.zip", call -> new Reply(200, "application/zip", renderer()));
        server.on("POST", "ivs/api/projects/{projectId}/devices/{id}/pullUrl", this::pullUrl);
        server.on("GET", "ivs/api/replay/resource/day", this::replayDay);
        server.on("POST", "ivs/api/ptz/projects/{projectId}/devices/{deviceId}", this::ptz);
        server.on("GET", "ivs/streams/{id}", call -> {
            Device device = anyDevice(call.path("id"));
            // An online device answers with an empty FLV body, where a live stream from the real
            // platform carries video data.
            return device != null && device.online ? new Reply(200, "video/x-flv", new byte[0])
                    : Reply.json(404, StubServer.error("404", "stream offline"));
        });
    }

    /** A page of the templates that a product (or, without one, every product) may use. */
    private Object page(Call call, String productCode) {
        List<Object> records = new ArrayList<>();
        for (Map<String, Object> watermark : watermarks.values()) {
            if (productCode == null || productCode.equals(watermark.get("productCode"))) {
                records.add(watermark);
            }
        }
        // All matching templates come back as one page, with totalPage and currentPage fixed at 1
        // and no paging parameter read, unlike a paged listing that splits its records.
        return map("records", records, "totalPage", 1, "recordTotal", records.size(), "currentPage", 1);
    }

    /** The industry group with the categories of the given applications and type under it (the app lists groups). */
    private Object categoryList(Call call) {
        String codes = call.param("applicationCodes");
        String type = call.param("categoryType");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> category : categories) {
            boolean codeOk = codes == null || codes.isEmpty() || List.of(codes.split(",")).contains(category.get("applicationCode"));
            boolean typeOk = type == null || type.isEmpty() || type.equals(category.get("categoryType"));
            if (codeOk && typeOk) {
                found.add(category);
            }
        }
        return found.isEmpty() ? found : List.of(map("id", "g1", "name", "Industry", "code", "g1", "watermarkCategoryDTOList", found));
    }

    private Object byCategories(Call call) {
        List<Object> found = new ArrayList<>();
        String ids = call.param("categoryIds");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            for (Map<String, Object> category : categories) {
                if (id.equals(category.get("id"))) {
                    found.add(map("categoryId", id, "categoryName", category.get("name"), "watermarkDTOList", category.get("watermarkList")));
                }
            }
        }
        return found;
    }

    private Object byIds(Call call) {
        List<Object> found = new ArrayList<>();
        JsonElement body = com.google.gson.JsonParser.parseString(call.body.isEmpty() ? "[]" : call.body);
        for (JsonElement id : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
            Map<String, Object> watermark = watermarks.get(id.getAsLong());
            if (watermark != null) {
                found.add(watermark);
            }
        }
        return found;
    }

    /** Time, weather and address for "lon,lat": the nearest place within 5 km. */
    private Object check(Call call) {
        Map<String, Object> info = map("time", System.currentTimeMillis());
        String location = call.param("location");
        if (location != null && location.contains(",")) {
            String[] lonLat = location.split(",");
            Place nearest = null;
            double best = 5000;
            for (Place place : places) {
                double d = distance(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0]), place.lat, place.lon);
                if (d <= best) {
                    best = d;
                    nearest = place;
                }
            }
            if (nearest != null) {
                info.put("weather", nearest.weather);
                info.put("position", nearest.city + nearest.address);
                info.put("mapsite", position(nearest, (int) best));
            }
        }
        return info;
    }

    private Object placesAround(Call call) {
        double lat = Double.parseDouble(call.param("latitude"));
        double lon = Double.parseDouble(call.param("longitude"));
        double range = call.param("range") == null || call.param("range").isEmpty() ? 1000 : Double.parseDouble(call.param("range"));
        String keywords = call.param("keywords");
        List<Object> pois = new ArrayList<>();
        Place nearest = null;
        for (Place place : places) {
            double d = distance(lat, lon, place.lat, place.lon);
            boolean keyOk = keywords == null || keywords.isEmpty() || place.name.contains(keywords) || place.address.contains(keywords);
            if (d <= range && keyOk) {
                pois.add(position(place, (int) d));
                if (nearest == null) {
                    nearest = place;
                }
            }
        }
        return map("formattedAddress", nearest == null ? "" : nearest.city + nearest.address, "pois", pois,
                "addressComponent", map("city", nearest == null ? "" : nearest.city, "country", "Sverige"));
    }

    private static Map<String, Object> position(Place place, int distance) {
        return map("id", place.id, "name", place.name, "address", place.address, "cityname", place.city,
                "distance", distance, "location", place.lon + "," + place.lat);
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object pullUrl(Call call) {
        Project project = authorized(call, call.path("projectId"));
        if (project == null) {
            return map("returnCode", 401, "errorString", "invalid platform token");
        }
        Device device = project.devices.get(call.path("id"));
        if (device == null || !device.online) {
            return map("returnCode", 404, "errorString", "device offline");
        }
        JsonObject body = call.json();
        String playType = body.has("playType") ? body.get("playType").getAsString() : "live";
        String url = "http://" + call.header("Host") + "/ivs/streams/" + device.id + "?level="
                + (body.has("level") ? body.get("level").getAsString() : "1");
        if ("replay".equals(playType)) {
            long start = Long.parseLong(body.get("startTime").getAsString());
            if (recordingAt(device, start) == null) {
                return map("returnCode", 404, "errorString", "no recording at " + start);
            }
            url += "&start=" + start;
        }
        return map("returnCode", 0, "result", map("pullLiveUrl", url));
    }

    private static long[] recordingAt(Device device, long time) {
        for (long[] r : device.recordings) {
            if (time >= r[0] && time < r[1]) {
                return r;
            }
        }
        return null;
    }

    private Object replayDay(Call call) {
        Project project = authorized(call, call.param("objectId"));
        if (project == null) {
            return map("returnCode", 401, "errorString", "invalid platform token");
        }
        Device device = project.devices.get(call.param("deviceId"));
        if (device == null) {
            return map("returnCode", 404, "errorString", "no such device");
        }
        LocalDate day = LocalDate.of(Integer.parseInt(call.param("year")), Integer.parseInt(call.param("month")),
                Integer.parseInt(call.param("day")));
        long dayStart = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long dayEnd = day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Object> slots = new ArrayList<>();
        for (long[] r : device.recordings) {
            if (r[1] > dayStart && r[0] < dayEnd) {
                slots.add(map("start", Math.max(r[0], dayStart), "end", Math.min(r[1], dayEnd)));
            }
        }
        return map("returnCode", 0, "result", map("year", call.param("year"), "month", call.param("month"),
                "day", call.param("day"), "timeSlots", slots));
    }

    private Object ptz(Call call) {
        Project project = authorized(call, call.path("projectId"));
        if (project == null) {
            return map("returnCode", 401, "errorString", "invalid platform token");
        }
        Device device = project.devices.get(call.path("deviceId"));
        if (device == null || !device.online) {
            return map("returnCode", 404, "errorString", "device offline");
        }
        JsonObject body = call.json();
        state.ptzCommands.add(map("projectId", project.id, "deviceId", device.id,
                "cmd", body.has("cmd") ? body.get("cmd").getAsString() : null,
                "speed", body.has("speed") ? body.get("speed").getAsString() : null));
        return map("returnCode", 0, "result", true);
    }

    /** The project, if the call carries its platform token (with or without "Bearer "). */
    private Project authorized(Call call, String projectId) {
        Project project = projectId == null ? null : projects.get(projectId);
        String auth = call.header("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            auth = auth.substring(7);
        }
        return project != null && project.token.equals(auth) ? project : null;
    }

    private Device anyDevice(String id) {
        for (Project project : projects.values()) {
            if (project.devices.containsKey(id)) {
                return project.devices.get(id);
            }
        }
        return null;
    }

    /** The renderer package: an index.html that draws the items it is sent and reports its size. */
    private static byte[] renderer() throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><style>body{margin:0;background:transparent}"
                + "#wm{display:inline-block;padding:6px 8px;font:13px sans-serif;color:#fff}</style></head>"
                + "<body><div id=\"wm\"></div><script>\n"
                + "var style={themeColor:'#1E6FD9',opacity:0.7,width:1},items=[];\n"
                + "function draw(){var el=document.getElementById('wm');el.style.background=style.themeColor||'#1E6FD9';\n"
                + " el.style.opacity=style.opacity==null?0.7:style.opacity;el.innerHTML='';\n"
                + " items.forEach(function(i){var d=document.createElement('div');d.textContent=(i.name?i.name+': ':'')+(i.value||'');el.appendChild(d);});\n"
                + " var size={type:'watermarkSize',data:{width:el.offsetWidth,height:el.offsetHeight}},s=JSON.stringify(size);\n"
                + " if(window.nativeWatermark)nativeWatermark.postMessage(s);if(window.watermark)watermark.postMessageToNative(s);}\n"
                + "function renderWatermark(info){info=typeof info=='string'?JSON.parse(info):info;\n"
                + " if(info.watermarkStyle)style=info.watermarkStyle;items=info.watermarkItemList||[];draw();}\n"
                + "window.addEventListener('message',function(e){var m=e.data||{},d=m.data;if(typeof d=='string'&&/^[\\[{]/.test(d))d=JSON.parse(d);\n"
                + " if(m.type=='watermarkItemList'){items=d||[];draw();}else if(m.type=='watermarkStyle'){style=d||style;draw();}\n"
                + " else if(m.type=='renderWatermark'){renderWatermark(d);}});\n"
                + "</script></body></html>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(html.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private void seed() {
        Map<String, Object> site = watermark(101L, "Site photo", "watermark", 1);
        site.put("watermarkItemDtoList", List.of(
                item("time", "Time", "0", "yyyy-MM-dd HH:mm"),
                item("weather", "Weather", "1", null),
                item("position", "Place", "2", null),
                item("project", "Project", "5", null),
                item("remark", "Remark", "6", null)));
        Map<String, Object> check = watermark(102L, "Safety check", "watermark", 2);
        check.put("watermarkItemDtoList", List.of(
                item("time", "Time", "0", "yyyy-MM-dd HH:mm"),
                item("position", "Place", "2", null),
                item("result", "Result", "11", null)));
        categories.add(category("c1", "Construction", "quality", List.of(site)));
        categories.get(0).put("cameraWay", "photo,video,albumPhoto");
        categories.add(category("c2", "Safety", "safety", List.of(check)));
        // the quality app's own (product) category, which its pages open the camera with
        categories.add(category("c3", "Quality inspection", "quality", List.of(site)));
        categories.get(2).put("categoryType", "2");
        categories.get(2).put("completeContinue", true);

        places.add(place("p1", "North gate", "Storgatan 1", "Gardevik ", 18.0649, 59.3326, "Sunny 18°C"));
        places.add(place("p2", "Site office", "Storgatan 9", "Gardevik ", 18.0662, 59.3330, "Sunny 18°C"));
        places.add(place("p3", "Tower crane 2", "Hamnvägen 4", "Gardevik ", 18.0701, 59.3342, "Cloudy 17°C"));

        Project project = new Project();
        project.id = "P100";
        project.token = "zl-token-P100";
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Device gate = device(project, "D1", "Gate camera");
        gate.recordings.add(new long[]{today + 8 * 3600_000L, today + 12 * 3600_000L});
        gate.recordings.add(new long[]{today + 13 * 3600_000L, today + 18 * 3600_000L});
        Device crane = device(project, "D2", "Crane camera");
        crane.recordings.add(new long[]{today + 7 * 3600_000L, today + 17 * 3600_000L});
        projects.put(project.id, project);
    }

    private Map<String, Object> watermark(long id, String name, String productCode, int styleType) {
        Map<String, Object> watermark = map("id", id, "name", name, "code", "wm" + id, "productCode", productCode,
                "thumbnailUrl", "", "modifyTime", Instant.now().toEpochMilli(), "position", true,
                "watermarkLayoutDto", map("id", "l" + id, "name", name, "styleType", styleType, "canvasConfig", "{}"),
                "watermarkTemplateStyleDTO", map("id", "s" + id, "color", "#1E6FD9", "transparency", 0.7, "width", 1.0));
        watermarks.put(id, watermark);
        return watermark;
    }

    private static Map<String, Object> item(String code, String name, String type, String typeValue) {
        return map("code", code, "name", name, "group", "", "dataSourceType", type, "dataSourceTypeValue", typeValue,
                "userModify", 1, "userHide", 1);
    }

    private static Map<String, Object> category(String id, String name, String applicationCode, List<Map<String, Object>> list) {
        return map("id", id, "name", name, "code", id, "applicationId", applicationCode, "applicationCode", applicationCode, "categoryType", "1",
                "watermarkList", list);
    }

    private static Place place(String id, String name, String address, String city, double lon, double lat, String weather) {
        Place place = new Place();
        place.id = id;
        place.name = name;
        place.address = address;
        place.city = city;
        place.lon = lon;
        place.lat = lat;
        place.weather = weather;
        return place;
    }

    private static Device device(Project project, String id, String name) {
        Device device = new Device();
        device.id = id;
        device.name = name;
        project.devices.put(id, device);
        return device;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
