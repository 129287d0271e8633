// Stand-in for the app's backend: the calls of recognition, 3D models and PDF drawings (model downloads, 3D engine pack, model tree, site list, element properties, drawings and their links).
package com.gardevik.dormelor.stubserver;

import com.gardevik.dormelor.stubserver.StubServer.Call;
import com.gardevik.dormelor.stubserver.StubServer.Reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Recognition models (by algorithm code or product code: version and the zip of model files, served from
 * files/{id}); a BIM model's floor and discipline tree, site list and element properties (under any one-segment
 * model base path, for a signed-in session); PDF drawings (files/{id}) with their hotspots and link words, and
 * the link clicks reported. Every answer is read from the records below, which the server's state seeds.
 */
class AiBimPdfCalls implements StubServer.Calls {

    /** One recognition model: its version and the file id of its zip. */
    static class Model {
        String version;
        String fileId;
    }

    /** One drawing: name, file id, hotspots (link_file_id and box) and the drawings each link word leads to. */
    static class Drawing {
        String id;
        String name;
        final List<Map<String, Object>> hotspots = new ArrayList<>();
        final Map<String, List<String>> links = new LinkedHashMap<>();
    }

    final Map<String, Model> models = new LinkedHashMap<>();
    final List<Map<String, Object>> floors = new ArrayList<>();
    final List<Map<String, Object>> specialties = new ArrayList<>();
    final List<Map<String, Object>> sites = new ArrayList<>();
    final Map<String, Map<String, Object>> elements = new LinkedHashMap<>();
    final Map<String, Drawing> drawings = new LinkedHashMap<>();
    final List<Map<String, Object>> linkClicks = new ArrayList<>();

    /** The file id of the 3D engine's resource pack. */
    static final String ENGINE_PACK = "engine-pack";

    private ServerState state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        seed();
        server.on("GET", "ai/aiConvert2Tflite/pass-auth/v2/downloadTfliteModel", call -> modelInfo(call, call.param("algorithmCode")));
        server.on("GET", "gys/pubbiz/fs/get-model-url", call -> modelInfo(call, call.param("productCode")));
        // the 3D engine's resource pack, on whatever site the app asks it from (its own https address, through the
        // device's proxy)
        server.on("GET", "pack/resource.zip", call -> new Reply(200, "application/zip", state.files.get(ENGINE_PACK)));
        server.on("GET", "{base}/bimface/modelTree", call -> signedIn(call)
                ? map("success", true, "data", map("building_floor_nodes", floors, "specialty_element_type_nodes", specialties))
                : unauthorized());
        server.on("GET", "{base}/bimface/getSiteList", call -> signedIn(call) ? map("success", true, "data", sites) : unauthorized());
        server.on("GET", "{base}/data/edos/{id}/data", this::element);
        server.on("GET", "api/drawings/hotspots", this::hotspots);
        server.on("GET", "api/drawings/links", this::links);
        server.on("POST", "api/drawings/tracking", call -> {
            linkClicks.add(StubServer.GSON.fromJson(call.body, Map.class));
            return map("code", 0, "message", "");
        });
    }

    private Object modelInfo(Call call, String code) {
        Model model = code == null ? null : models.get(code);
        if (model == null) {
            return map("success", false, "message", "no such model: " + code);
        }
        return map("success", true, "content", map("version", model.version, "modelUrl", site(call) + "files/" + model.fileId));
    }

    private Object element(Call call) {
        if (!signedIn(call)) {
            return unauthorized();
        }
        Map<String, Object> element = elements.get(call.path("id"));
        return element == null ? new Reply(404, "application/json", new byte[0]) : map("success", true, "data", element);
    }

    /** The drawing a hotspot leads to, with its own hotspots and link words. */
    private Object hotspots(Call call) {
        Drawing drawing = drawings.get(call.param("link_file_id"));
        return drawing == null ? map("code", 404, "message", "no such drawing") : map("code", 0, "data", bean(call, drawing));
    }

    /** The drawings a link word leads to from the drawing file_id. */
    private Object links(Call call) {
        Drawing from = drawings.get(call.param("file_id"));
        List<Object> found = new ArrayList<>();
        if (from != null && from.links.containsKey(call.param("link_no"))) {
            for (String id : from.links.get(call.param("link_no"))) {
                found.add(bean(call, drawings.get(id)));
            }
        }
        return map("code", 0, "data", found);
    }

    /** A drawing in HyperLinkBean's JSON form, its addresses on this server. */
    Map<String, Object> bean(Call call, Drawing drawing) {
        String site = site(call);
        return map("id", drawing.id, "name", drawing.name, "url", site + "files/" + drawing.id,
                "fileHotList", drawing.hotspots, "searchWords", new ArrayList<>(drawing.links.keySet()),
                "fileHotUrl", site + "api/drawings/hotspots?link_file_id=", "searchUrl", site + "api/drawings/links?link_no=",
                "trackingUrl", site + "api/drawings/tracking");
    }

    private static String site(Call call) {
        return "http://" + call.header("Host") + "/";
    }

    private boolean signedIn(Call call) {
        return state.sessionByToken(call.bearer()) != null;
    }

    private static Reply unauthorized() {
        return Reply.json(401, StubServer.error("401", "Not signed in"));
    }

    private void seed() {
        // The engine pack holds a single small text entry, where the real pack carries the 3D
        // engine's resources.
        state.files.put(ENGINE_PACK, zip("resource/effects/effects.library", "engine effects library v1"));
        addModel("VehiclePlateRec", "3", "det_encrypt.tflite", "rec_encrypt.tflite");
        addModel("vehicleplateRecognition", "3", "det_encrypt.tflite", "rec_encrypt.tflite");
        addModel("CountBars", "2", "rebar-detection.tflite");
        addModel("rebarCount", "2", "rebar-detection.tflite");
        addModel("CountPipes", "2", "countthing.tflite");
        addModel("pipeCount", "2", "pipe-detection.tflite");

        floors.add(map("id", "b1", "pId", "", "name", "Building 1", "orderNo", 1, "floor_id", "", "type", ""));
        floors.add(map("id", "b1f1", "pId", "b1", "name", "F1", "orderNo", 1, "floor_id", "F1", "type", "file-1"));
        floors.add(map("id", "b1f2", "pId", "b1", "name", "F2", "orderNo", 2, "floor_id", "F2", "type", "file-1"));
        specialties.add(map("id", "s1", "pId", "", "name", "Structure", "orderNo", 1, "specialty_id", "S", "element_type_id", ""));
        specialties.add(map("id", "s1c", "pId", "s1", "name", "Columns", "orderNo", 1, "specialty_id", "S", "element_type_id", "family-column"));
        List<Map<String, Object>> siteFiles = new ArrayList<>();
        siteFiles.add(map("id", "site-1-plan", "groupId", "site-1", "name", "Site plan", "orderNo", 1, "bimfaceFileId", "file-2"));
        sites.add(map("id", "site-1", "parentId", "", "name", "Phase 1", "orderNo", 1, "remark", "", "bimfaceFileId", "", "siteFileList", siteFiles));
        List<Map<String, Object>> properties = new ArrayList<>();
        properties.add(map("name", "Material", "value", "C30 concrete"));
        List<Map<String, Object>> quantities = new ArrayList<>();
        quantities.add(map("name", "Volume", "value", "1.8", "unit", "m3"));
        elements.put("e-101", map("id", "e-101", "name", "Column KZ1", "cord", "A-1", "pos", "F1",
                "elementTypeName", "Column", "specialtyName", "Structure", "properties", properties, "quatities", quantities));

        Drawing plan = addDrawing("d-1", "Ground floor plan");
        Drawing detail = addDrawing("d-2", "Stair detail");
        addDrawing("d-3", "Stair section");
        plan.hotspots.add(map("link_file_id", "d-2", "pos_x", 500f, "pos_y", 500f, "pos_w", 500f, "pos_h", 250f));
        List<String> stairs = new ArrayList<>();
        stairs.add("d-2");
        stairs.add("d-3");
        plan.links.put("ST-1", stairs);
        detail.hotspots.add(map("link_file_id", "d-1", "pos_x", 100f, "pos_y", 100f, "pos_w", 400f, "pos_h", 200f));
    }

    private void addModel(String code, String version, String... files) {
        Model model = new Model();
        model.version = version;
        model.fileId = state.newId();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (String file : files) {
                    // Each model file holds only one line of text naming its code, file and
                    // version, XORed with 0x01, where the real service's zip holds the model data
                    // itself.
                    zip.putNextEntry(new ZipEntry(file));
                    // A model's bytes, XOR-encrypted as the app reads them.
                    byte[] content = (code + " " + file + " v" + version).getBytes(StandardCharsets.UTF_8);
                    for (int i = 0; i < content.length; i++) {
                        content[i] ^= 0x01;
                    }
                    zip.write(content);
                    zip.closeEntry();
                }
            }
            state.files.put(model.fileId, bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        models.put(code, model);
    }

    private static byte[] zip(String name, String content) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private Drawing addDrawing(String id, String name) {
        Drawing drawing = new Drawing();
        drawing.id = id;
        drawing.name = name;
        drawings.put(id, drawing);
        state.files.put(id, pdf(name));
        return drawing;
    }

    /** A one-page A4 PDF titled name. */
    static byte[] pdf(String name) {
        // Each drawing is one A4 page with no content stream, so it shows blank with only its
        // title set, where the real service serves the drawing itself.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>",
                "<< /Title (" + name + ") >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R /Info 4 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
