/*
 * Splits a pixel area into tiles for showing several video streams at once and returns them as
 * android.graphics.Rect objects. GetCombineVideoRect first rounds the requested count to a
 * supported layout and picks a grid size. It then builds each tile from grid-line positions given
 * by rectPos, working in 8-pixel units, and finally scales every tile back to pixels. Some counts
 * get a plain grid; others mix one or more large tiles with a border of single cells. The list
 * comes back in build order and may hold more tiles than were asked for.
 */
package com.lanrator.android.ActiveIM.util;

import android.graphics.Rect;
import java.util.ArrayList;
import java.util.List;

public class RectUtil {

    // Position of grid line i: full steps plus one extra unit for each of the first nMod cells
    private static int rectPos(int i, int nStep, int nMod) {
        // Only the first nMod cells carry an extra unit, so past them the added amount stays at
        // nMod; e.g. a 100-unit span over 3 cells gives nStep 33, nMod 1 and lines at 0, 34, 67,
        // 100, ending exactly at the span.
        if (nMod > i) {
            nMod = i;
        }

        return nStep * i + nMod;
    }

    /**
     * nVRCount is the wanted tile count and lFirst matters only for 6, 8, 12 and 14 (the 2*m
     * branch): true puts the large tile right of a column of cells, false puts it left of one. The
     * list holds exactly the rounded count, which can exceed the request, e.g. 7 gives 8 tiles.
     */
    public static List<Rect> GetCombineVideoRect(int nWidth, int nHeight, int nVRCount , boolean lFirst)
    {
        // n = grid columns, m = grid rows
        int m = 1;
        int n = 1;
        RectSize size = new RectSize();
        RectPoint point = new RectPoint();
        point.x = 0;
        point.y = 0;

        // work in units of 8 pixels
        size.cx = nWidth>>3;
        // The right shift floors to whole units, so e.g. a 1366-pixel width becomes 170 units and
        // the tiles end at 1360, leaving up to 7 pixels uncovered at the right and bottom.
        size.cy = nHeight>>3;

        // Zero or negative counts are treated as one full-area tile.
        if(nVRCount <= 1)
        {
            n = m = 1;
            nVRCount = 1;
        }
        else if(nVRCount == 2)
        {
            n = 2;
            m = 1;
        }
        else if( 3 == nVRCount)
        {
            // Three keeps its count: two cells on top and one centered below, built in its own
            // branch.
            n = m = 2;
        }
        else if(nVRCount <= 4)
        {
            // Only a count of 4 reaches this branch, and it becomes a plain 2x2 grid.
            n = m = 2;
            nVRCount = 4;
        }
        else if(nVRCount > 4 && 5 == nVRCount)
        {
            // Five uses a 4x4 grid: one tile covering the left three columns at full height, plus
            // four stacked cells in the right column.
            n = m = 4;
        }
        else if(nVRCount <= 6)
        {
            // Only 6 reaches here, laid out on a 3x3 grid as a 2x2 large tile, a side column of
            // two cells and a bottom row of three.
            n = m = 3;
            nVRCount = 6;
        }
        else if(nVRCount <= 8)
        {
            // Seven is rounded up to eight: on a 4x4 grid, a 3x3 large tile, three cells beside it
            // and a bottom row of four.
            n = m = 4;
            nVRCount = 8;
        }
        else if(nVRCount > 9)
        {
            if (10 == nVRCount) {
                // nVRCount/4 is 2 here, so the grid is 4x4: two 2x2 tiles in the middle rows
                // between a top and a bottom row of four.
                n = m = ((nVRCount/4) == 0) ? (nVRCount/2) : 4;
            }
            else if (10 == nVRCount || 12 == nVRCount || 14 == nVRCount) {
                // For 12 and 14 this gives 6x6 and 7x7 grids, filled by the 2*m branch with one
                // large tile, a side column of n-1 cells and a bottom row.
                n = m = nVRCount/2;
            }
            else if (13 == nVRCount || 17 == nVRCount || 21 == nVRCount) {
                // Counts of the form 4k+1 get a (k+1)-square grid: 13 gives 4, 17 gives 5, 21
                // gives 6, matching the ring layout below, which holds 4(m-1)+1 tiles.
                n = m = ((nVRCount-1) / 4)  + 1;

            }
            else if(nVRCount <= 16)
            {
                // 11, 15 and 16 land here and become a full 4x4 grid.
                n = m = 4;
                nVRCount = 16;
            }
            else if(24 == nVRCount)
            {
                // 24 keeps its count on a 6x6 grid: four 2x2 tiles in the middle and twenty single
                // cells around them.
                n = m = 6;
            }
            else if(nVRCount <= 25)
            {
                // 18 to 25, except 21 and 24, round up to a full 5x5 grid.
                n = m = 5;
                nVRCount = 25;
            }
            else if(nVRCount > 36)
            {
                // Counts above 49 all round to 64, so no more than 64 tiles are returned.
                if(nVRCount <= 49)
                {
                    n = m = 7;
                    nVRCount = 49;
                }
                else
                {
                    n = m = 8;
                    nVRCount = 64;
                }
            }
            else
            {
                // 26 to 36 round up to a full 6x6 grid.
                nVRCount = 36;
                n = m = 6;
            }
        }
        else
            n = m = 3;

        List<Rect> list = new ArrayList<Rect>(nVRCount);

        // Cell width and height in units, with the remainders umx and ucy spread one unit per
        // leading cell by rectPos; every count except two gets n equal to m.
        final int mcx = size.cx/n;
        final int umx = size.cx%n;
        final int ncy = size.cy/m;
        final int ucy = size.cy%m;
        int left, right, top, bottom;

        if(nVRCount ==2)
        {
            // two side-by-side 16:9 tiles, centered vertically
            final int nVH = (mcx * 9)/16;
            top = (size.cy - nVH)/2;
            bottom = (size.cy + nVH)/2;

            left = 0;
            right = mcx;
            list.add(new Rect(left, top, right, bottom));

            top = (size.cy - nVH)/2;
            bottom = (size.cy + nVH)/2;
            // The second tile runs to size.cx, so it absorbs any odd unit left over by the
            // halving.
            list.add(new Rect(mcx, top, size.cx, bottom));
        }
        else if(3 == nVRCount)
        {
            left = rectPos(0, mcx, umx);
            top = rectPos(0, ncy , ucy);
            right = rectPos(1, mcx , umx);
            bottom = rectPos(1, ncy , ucy);
            list.add(new Rect(left, top, right, bottom) );

            left = rectPos(1, mcx , umx);
            top = rectPos(0, ncy , ucy);
            right = rectPos(2, mcx, umx);
            bottom = rectPos(1, ncy , ucy);

            list.add(new Rect(left, top, right, bottom));

            left = rectPos(0, mcx , umx);
            // The bottom tile is shifted right by half a cell so it sits centered under the two
            // top cells.
            int mx = mcx/2;
            top = rectPos(1, ncy , ucy);
            right = rectPos(1, mcx, umx) + mx;
            bottom = rectPos(2, ncy , ucy);
            list.add(new Rect(left+mx, top, right, bottom) );
        }
        else if(nVRCount > 4 && 5 == nVRCount)
        {
            // The large tile spans columns 0 to m-1 and all n rows; the loop then stacks one cell
            // per row in the last column, giving 1 + 4 = 5 tiles.
            left = rectPos(0, mcx , umx);
            top = rectPos(0, ncy , ucy);

            right = rectPos(m-1, mcx , umx);
            bottom = rectPos(n, ncy , ucy);
            list.add(new Rect(left, top, right, bottom));

            for(int i=0; i<n; i++)
            {
                left = rectPos(m-1, mcx , umx);
                top = rectPos(i, ncy , ucy);
                right = rectPos(m, mcx , umx);
                bottom = rectPos(i+1, ncy , ucy);
                list.add(new Rect(left, top, right, bottom));
            }
        }
        else if(nVRCount == 10)
        {
            // Two 2x2 tiles sit side by side in rows 1 and 2; the loops then add the top row and
            // the bottom row of four cells each, 2 + 4 + 4 = 10.
            left = rectPos(0, mcx , umx);
            top = rectPos(1, ncy , ucy);
            right = rectPos(2, mcx , umx);
            bottom = rectPos(3, ncy , ucy);
            list.add(new Rect(left, top, right, bottom) );

            left = rectPos(2, mcx , umx);
            top = rectPos(1, ncy , ucy);
            right = rectPos(4, mcx, umx);
            bottom = rectPos(3, ncy , ucy);

            list.add(new Rect(left, top, right, bottom));

            for(int i =0; i<m; i++)
            {
                left = rectPos(i, mcx , umx);
                top = rectPos(0, ncy , ucy);
                right = rectPos(i+1, mcx , umx);
                bottom = rectPos(1, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }

            for(int i =0; i<m; i++)
            {
                left = rectPos(i, mcx , umx);
                top = rectPos(n-1, ncy , ucy);
                right = rectPos(i+1, mcx , umx);
                bottom = rectPos(n, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }
        }
        else if(nVRCount == 24)
        {
            // Four 2x2 tiles fill rows and columns 1 to 4; the loops then add the top row of six,
            // four cells down each side in rows 1 to 4, and the bottom row of six: 4 + 6 + 4 + 4 +
            // 6 = 24.
            left = rectPos(1, mcx , umx);
            top = rectPos(1, ncy , ucy);
            right = rectPos(3, mcx , umx);
            bottom = rectPos(3, ncy , ucy);
            list.add(new Rect(left, top, right, bottom) );

            left = rectPos(3, mcx , umx);
            top = rectPos(1, ncy , ucy);
            right = rectPos(5, mcx , umx);
            bottom = rectPos(3, ncy, ucy);
            list.add(new Rect(left, top, right, bottom) );


            left = rectPos(1, mcx , umx);
            top = rectPos(3, ncy , ucy);
            right = rectPos(3, mcx , umx);
            bottom = rectPos(5, ncy , ucy);
            list.add(new Rect(left, top, right, bottom) );

            left = rectPos(3, mcx , umx);
            top = rectPos(3, ncy , ucy);
            right = rectPos(5, mcx , umx);
            bottom = rectPos(5, ncy, ucy);
            list.add(new Rect(left, top, right, bottom) );

            for(int i =0; i<m; i++)
            {
                left = rectPos(i, mcx , umx);
                top = rectPos(0, ncy , ucy);
                right = rectPos(i+1, mcx , umx);
                bottom = rectPos(1, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }

            for(int i =1; i<=4; i++)
            {
                left = rectPos(0, mcx , umx);
                top = rectPos(i, ncy , ucy);
                right = rectPos(1, mcx , umx);
                bottom = rectPos(i+1, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }

            for(int i =1; i<=4; i++)
            {
                left = rectPos(5, mcx , umx);
                top = rectPos(i, ncy , ucy);
                right = rectPos(6, mcx , umx);
                bottom = rectPos(i+1, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }

            for(int i =0; i<m; i++)
            {
                left = rectPos(i, mcx , umx);
                top = rectPos(5, ncy , ucy);
                right = rectPos(i+1, mcx , umx);
                bottom = rectPos(6, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }
        }
        else if(nVRCount == m*n)
        {
            // A full grid, filled row by row from the top left, so the list order runs left to
            // right within each row.
            for(int i=0; i<n; i++)
            {
                for(int j=0; j<m; j++)
                {
                    left = rectPos(j, mcx , umx);
                    top = rectPos(i, ncy , ucy);
                    right = rectPos(j+1, mcx , umx);
                    bottom = rectPos(i+1, ncy, ucy);
                    list.add(new Rect(left, top, right, bottom));
                }
            }
        }
        else if(nVRCount == 2*m)
        {
            // A large tile covers all columns but one and all rows but the last; one cell per
            // remaining row fills the free column, then a full bottom row follows: 1 + (n-1) + m =
            // 2m because n equals m here.
            if(lFirst)
            {
                // lFirst true: the large tile is on the right and the free column is at the left.
                left = rectPos(1, mcx , umx);
                top = rectPos(0, ncy, ucy);
                right = rectPos(m, mcx , umx);
                bottom = rectPos(n-1, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));

                for(int i=0; i<n-1; i++)
                {
                    left = rectPos(0, mcx , umx);
                    top = rectPos(i, ncy , ucy);
                    right = rectPos(1, mcx , umx);
                    bottom = rectPos(i+1, ncy, ucy);
                    list.add(new Rect(left, top, right, bottom));
                }
            }
            else
            {
                // lFirst false: the large tile is on the left and the free column is at the right.
                left = rectPos(0, mcx , umx);
                top = rectPos(0, ncy, ucy);
                right = rectPos(m-1, mcx , umx);
                bottom = rectPos(n-1, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));

                for(int i=0; i<n-1; i++)
                {
                    left = rectPos(m-1, mcx , umx);
                    top = rectPos(i, ncy , ucy);
                    right = rectPos(m, mcx , umx);
                    bottom = rectPos(i+1, ncy, ucy);
                    list.add(new Rect(left, top, right, bottom));
                }
            }

            // Both variants add the bottom row last.
            for(int j=0; j<m; j++)
            {
                left = rectPos(j, mcx , umx);
                top = rectPos(n-1, ncy , ucy);
                right = rectPos(j+1, mcx , umx);
                bottom = rectPos(n, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }
        }
        else if(nVRCount > (m-1)*4 && nVRCount == (m-1)*4 + 1)
        {
            // one large tile in the middle, framed by a ring of small tiles
            left = rectPos(1, mcx , umx);
            top = rectPos(1, ncy , ucy);
            right = rectPos(m-1, mcx , umx);
            bottom = rectPos(n-1, ncy, ucy);
            list.add(new Rect(left, top, right, bottom));

            // Ring order: the top row left to right, then the left column and the right column for
            // the middle rows, then the bottom row.
            for(int j=0; j<m; j++)
            {
                left = rectPos(j, mcx , umx);
                top = rectPos(0, ncy, ucy);
                right = rectPos(j+1, mcx , umx);
                bottom = rectPos(1, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }

            for(int i=1; i<n-1; i++)
            {
                left = rectPos(0, mcx , umx);
                top = rectPos(i, ncy , ucy);
                right = rectPos(1, mcx , umx);
                bottom = rectPos(i+1, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }

            for(int i=1; i<n-1; i++)
            {
                left = rectPos(m-1, mcx , umx);
                top = rectPos(i, ncy , ucy);
                right = rectPos(m, mcx , umx);
                bottom = rectPos(i+1, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }

            for(int j=0; j<m; j++)
            {
                left = rectPos(j, mcx , umx);
                top = rectPos(n-1, ncy , ucy);
                right = rectPos(j+1, mcx , umx);
                bottom = rectPos(n, ncy, ucy);
                list.add(new Rect(left, top, right, bottom));
            }
        }

        // Every branch above adds exactly nVRCount tiles, so list.get(i) stays in range.
        for(int i=0; i<nVRCount; i++)
        {
            Rect rect = list.get(i);

            // Offsets each tile by the origin in point; it is 0,0 as set above, so the tiles keep
            // their positions.
            if(point.x != 0 || point.y != 0)
            {
                rect.left += point.x;
                rect.right += point.x;
                rect.top += point.y;
                rect.bottom += point.y;
            }
            // scale back from 8-pixel units to pixels
            rect.left =  rect.left<<3;
            rect.right = rect.right<<3;
            rect.top = rect.top<<3;
            rect.bottom = rect.bottom<<3;
        }

        // Every returned coordinate is a multiple of 8 pixels.
        return list;
    }
}
