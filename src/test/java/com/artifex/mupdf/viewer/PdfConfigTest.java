/*
 * Builds markOnBlueprint argument arrays, adds PdfConfig.createExtra as AppExe does, and checks
 * what PdfConfig.parseJSONArray reads from them. The first test covers an editable call with one
 * existing mark, the 3D button and the extra's values. It also checks hit-testing of that mark on
 * a 595 × 842 page. The second test covers a view-only call whose problems are a single object
 * with the trailing flags left out.
 */
package com.artifex.mupdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * markOnBlueprint's arguments as AppExe hands them to the PDF screen: the drawing, the problems already marked
 * (their category taken from the call), the screen's mode and buttons, and the extra AppExe appends; a tap hits a
 * mark only on its icon.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfConfigTest {

    @Test
    public void argumentsGiveTheDrawingProblemMarksAndButtons() throws Exception {
        // The mode "move" is what makes the config editable here, unlike "view" below.
        JSONArray args = new JSONArray()
                .put("security")
                .put("move")
                .put(new JSONObject().put("name", "Ground floor plan").put("downloadUrl", "http://127.0.0.1:8080/files/d-1"))
                .put(new JSONArray().put(new JSONObject().put("positionX", 0.25).put("positionY", 0.5)
                        .put("majorSymbol", "A").put("status", "open")))
                .put(true)
                .put(false);
        // The extra's flag, tenant and cloud token come back as fromMarkMore, tenantId and
        // mCloudToken.
        args.put(PdfConfig.createExtra(true, "1001", "app-7", "cloud-token"));

        PdfConfig config = PdfConfig.parseJSONArray(args.toString());
        assertEquals("Ground floor plan", config.blueprint.getName());
        assertEquals("http://127.0.0.1:8080/files/d-1", config.blueprint.getDownloadUrl());
        assertTrue(config.editable());
        assertTrue(config.show3DButton);
        assertFalse(config.allowSkip);
        assertTrue(config.fromMarkMore);
        assertEquals("1001", config.tenantId);
        assertEquals("cloud-token", config.mCloudToken);

        List<ProblemMark> marks = config.getProblemMarks();
        assertEquals(1, marks.size());
        Problem problem = marks.get(0).getProblem();
        // The mark's category comes from the call's first argument, not from the mark object.
        assertEquals("security", problem.getCategory());
        assertEquals(0.25f, problem.getMarkPos().x, 1e-6);
        // The page is 595 × 842 points, the A4 size. At scale 1, the mark at (0.25, 0.5) sits at
        // about (148.75, 421).
        Point page = new Point(595, 842);
        // A tap 10 points right and 10 up from the mark hits it, but 40 points to the right
        // misses. So the icon spans less than 40 points to that side.
        assertTrue(marks.get(0).hitAt(new PointF(595 * 0.25f + 10, 842 * 0.5f - 10), 1f, page));
        assertFalse(marks.get(0).hitAt(new PointF(595 * 0.25f + 40, 842 * 0.5f), 1f, page));
    }

    @Test
    public void aViewOnlyCallWithOneProblemObject() throws Exception {
        JSONArray args = new JSONArray()
                .put("quality")
                .put("view")
                .put(new JSONObject().put("name", "Stair detail").put("downloadUrl", "file:///sdcard/d-2.pdf"))
                .put(new JSONObject().put("positionX", 0.5).put("positionY", 0.5));
        args.put(PdfConfig.createExtra(false, "1001", "app-7", "cloud-token"));

        PdfConfig config = PdfConfig.parseJSONArray(args.toString());
        assertFalse(config.editable());
        assertFalse(config.show3DButton);
        assertEquals(1, config.problemArry.size());
        assertEquals("quality", config.problemArry.get(0).getCategory());
    }
}
