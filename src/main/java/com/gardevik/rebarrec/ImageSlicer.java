/*
 * Splits an image into overlapping rectangular tiles, each given as an [xMin, yMin, xMax, yMax]
 * integer list measured from the top-left corner, and crops Android bitmaps with those boxes.
 * getSliceBboxesNew picks a grid from a requested tile count through computeSliceCount.
 * getSliceBboxes instead steps fixed-size tiles across the image, taking the size from the caller
 * or from a pixel-count rule built by getAutoSliceParams and its helpers. processAssetImage chains
 * asset loading, box generation, cropping and saving the crops as JPEG files.
 */
package com.gardevik.rebarrec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSlicer {


    /**
     * Chooses rows and columns whose product is exactly numSlice. It starts near the square root
     * of numSlice over the aspect ratio and orders the pair so the first is not larger. It then
     * grows the larger count or shrinks the smaller one until the product matches, and it returns
     * the larger count first. Example: 4000 by 3000 with 5 slices starts at 2 and 3, then goes to
     * 1 and 3, 1 and 4, and 1 and 5, giving {5, 1}; with 4 slices it gives {2, 2} at once.
     */
    public static int[] computeSliceCount(int longSide, int shortSide, int numSlice) {
        float aspectRatio = (float) longSide / shortSide;
        double sqrtValue = Math.sqrt((double) numSlice / aspectRatio);
        int xNumber = (int) (sqrtValue + 0.5); // 四舍五入
        xNumber = Math.max(xNumber, 1); // 确保x_number至少为1

        int yNumber = (int) (Math.ceil(numSlice / (double) xNumber));
        if (xNumber > yNumber) {
            // Swap xNumber and yNumber
            int temp = xNumber;
            xNumber = yNumber;
            yNumber = temp;
        }

        // 调整行列数，直到乘积等于切片数
        while (xNumber * yNumber != numSlice) {
            if (xNumber * yNumber < numSlice) {
                yNumber++;
            } else {
                xNumber--;
            }
            if (xNumber <= 0) {
                xNumber = 1;
                yNumber = numSlice;
                break;
            }
        }

        return new int[]{yNumber, xNumber};
    }


    /**
     * Builds a grid of numSlice boxes overlapping by the given ratios; a numSlice of 0 or 1, or a
     * ratio outside [0, 1), yields a single box covering the whole image.
     */
    public static List<List<Integer>> getSliceBboxesNew(int imageHeight, int imageWidth, int numSlice,
                                           float overlapHeightRatio, float overlapWidthRatio) {
        List<List<Integer>> sliceBboxes = new ArrayList<>();
        int xNumber, yNumber;
        // if numSlice is not 1 or 0
        if(numSlice != 1 && numSlice != 0 && !(overlapHeightRatio < 0) && !(overlapHeightRatio >= 1) && !(overlapWidthRatio < 0) && !(overlapWidthRatio >= 1)) {
            // computeSliceCount returns the larger count first, so the longer image side always
            // gets at least as many tiles as the shorter one.
            if(imageWidth > imageHeight){
                int[] slices = computeSliceCount(imageWidth, imageHeight, numSlice);
                xNumber = slices[0];
                yNumber = slices[1];
            }
            else {
                int[] slices = computeSliceCount(imageHeight, imageWidth, numSlice);
                xNumber = slices[1];
                yNumber = slices[0];
            }
            // Solves sliceWidth + (xNumber - 1) * sliceWidth * (1 - overlap) = imageWidth for the
            // tile width. Example: width 1000, 2 columns and overlap 0.3 give 1.7, a tile width of
            // round(588.2) = 588 and an overlap of 176, so the second column spans 412 to 1000.
            float widthRemainder = 1 + ((xNumber-1) * (1 - overlapWidthRatio)); // 分数
            int sliceWidth = Math.round(imageWidth / widthRemainder); // 四舍五入
            int xOverlap = (int) (sliceWidth * overlapWidthRatio); // 水平重叠宽度

            float heightRemainder = 1 + ((yNumber-1) * (1 - overlapHeightRatio)); // 分数
            int sliceHeight = Math.round(imageHeight / heightRemainder); // 四舍五入
            int yOverlap = (int) (sliceHeight * overlapHeightRatio); // 垂直重叠高度


            for (int row = 0; row < yNumber; row++) {
                for (int col = 0; col < xNumber; col++) {
                    int x_min = col * (sliceWidth - xOverlap);
                    int y_min = row * (sliceHeight - yOverlap);

                    // 确保非负值
                    x_min = Math.max(x_min, 0);
                    y_min = Math.max(y_min, 0);

                    // 确保切片不越界
                    int width = x_min + sliceWidth > imageWidth ? imageWidth - x_min : sliceWidth;
                    // Rounding can push the last tile past the edge, and it is then cut back to
                    // the image. Example: height 800, 2 rows and overlap 0.3 give tiles of 471
                    // with an overlap of 141, so the second row starts at 330 and its height is
                    // trimmed to 470.
                    int height = y_min + sliceHeight > imageHeight ? imageHeight - y_min : sliceHeight;

                    addSlice(sliceBboxes, x_min, y_min, x_min + width, y_min + height);
                }
            }
        }
        else {
            List<Integer> sliceBbox = new ArrayList<>();
            sliceBbox.add(0);
            sliceBbox.add(0);
            sliceBbox.add(imageWidth);
            sliceBbox.add(imageHeight);
            sliceBboxes.add(sliceBbox);
        }
        return sliceBboxes;
    }



    /**
     * 计算图像切片边界框
     *
     * @param imageHeight               图像高度
     * @param imageWidth                图像宽度
     * @param sliceHeight               切片高度（可选）
     * @param sliceWidth                切片宽度（可选）
     * @param autoSliceResolution        是否自动计算切片分辨率
     * @param overlapHeightRatio         高度重叠比例
     * @param overlapWidthRatio          宽度重叠比例
     * @return                           切片边界框列表，每个元素为 [x_min, y_min, x_max, y_max]
     * @throws IllegalArgumentException  当参数组合无效时抛异常
     */
    public static List<List<Integer>> getSliceBboxes(
            int imageHeight,
            int imageWidth,
            Integer sliceHeight,
            Integer sliceWidth,
            boolean autoSliceResolution,
            float overlapHeightRatio,
            float overlapWidthRatio) {

        List<List<Integer>> sliceBboxes = new ArrayList<>();
        int yMax = 0, xMax;
        int yOverlap, xOverlap;

        // 参数有效性验证
        if (sliceHeight != null && sliceWidth != null) {
            // When both sizes are given, autoSliceResolution is ignored and each overlap is its
            // ratio times the tile size, truncated; passing only one size falls through to the
            // automatic rule or to the exception.
            yOverlap = (int) (overlapHeightRatio * sliceHeight);
            xOverlap = (int) (overlapWidthRatio * sliceWidth);
        } else if (autoSliceResolution) {
            // 自动计算切片参数
            int[] autoParams = getAutoSliceParams(imageHeight, imageWidth);
            // The automatic array is ordered {xOverlap, yOverlap, sliceWidth, sliceHeight}, and
            // the ratio arguments play no part on this path.
            xOverlap = autoParams[0];
            yOverlap = autoParams[1];
            sliceWidth = autoParams[2];
            sliceHeight = autoParams[3];
        } else {
            throw new IllegalArgumentException("Invalid slice parameters");
        }

        int yMin = 0;
        // 切片生成逻辑
        while (yMax < imageHeight) {
            // yMax starts at 0, so any positive height gets at least one row; each row starts
            // yOverlap above the previous row's end, and the loops advance only while the overlap
            // is smaller than the tile.
            yMax = yMin + sliceHeight;
            int xMin = 0;

            do {
                xMax = xMin + sliceWidth;

                // A tile that crosses the right or bottom edge is shifted back inside rather than
                // cut, so it keeps the full tile size unless the image is smaller than a tile.
                // Example: 2048 by 1024 with 512 tiles and a 102-pixel overlap gives columns at 0
                // and 410, plus a shifted 512 to 1024. The rows start at 0, 410, 820 and 1230,
                // plus a shifted 1536 to 2048, for 15 boxes.
                if (yMax > imageHeight || xMax > imageWidth) {
                    // 边界安全切片处理
                    int adjustedXMax = Math.min(imageWidth, xMax);
                    int adjustedYMax = Math.min(imageHeight, yMax);
                    int adjustedXMin = Math.max(0, adjustedXMax - sliceWidth);
                    int adjustedYMin = Math.max(0, adjustedYMax - sliceHeight);
                    addSlice(sliceBboxes, adjustedXMin, adjustedYMin, adjustedXMax, adjustedYMax);
                } else {
                    addSlice(sliceBboxes, xMin, yMin, xMax, yMax);
                }

                xMin = xMax - xOverlap;
            } while (xMax < imageWidth);

            yMin = yMax - yOverlap;
        }

        return sliceBboxes;
    }

    /**
     * Sorts the image into a band by pixel count using calcResolutionFactor. Example: 1280 by 960
     * is 1,228,800 pixels, which gives factor 20 and so the medium rule.
     */
    private static int[] getAutoSliceParams(int height, int width) {
        int image_res = height * width;
        int resolution_factor = calcResolutionFactor(image_res);
        if (resolution_factor <= 18) { // <= 524k
            return getResolutionSelector("low", height, width);
        } else if (resolution_factor < 21) { // < 2.1M
            return getResolutionSelector("medium", height, width);
        } else if (resolution_factor < 24) { // < 16.8M
            return getResolutionSelector("high", height, width);
        } else { // >= 16.8M
            return getResolutionSelector("ultra-high", height, width);}
    }


    // 返回满足 2^n >= resolution 的最小 n 减 1
    private static int calcResolutionFactor(int resolution) {
        // Example: 786,432 pixels (1024 by 768) stops at 2^20 and returns 19; a resolution of 1 or
        // less returns -1.
        double base = 2.0;
        int power = 0;
        while (Math.pow(base, power) < resolution) {
            power++;
        }
        return power - 1;
    }


    private static int[] getResolutionSelector(String res, int height, int width) {
        String orientation = calcAspectRatioOrientation(width, height);
        return calcSliceAndOverlapParams(res, height, width, orientation);
    }

    private static String calcAspectRatioOrientation(int width, int height) {
        if (width < height) return "vertical";
        if (width > height) return "horizontal";
        return "square";
    }

    /**
     * The short side gets one tile and the long side twice the band's count, so 2 for medium, 4
     * for high and 8 for ultra-high; a square image gets the band's count on each side. The medium
     * band overlaps by 0.8 and the high bands by 0.4, and low or any other name returns the whole
     * image with no overlap. Example: 1280 by 960 in the medium band gives tiles of 640 by 960
     * with overlaps of 512 and 768, which getSliceBboxes turns into 6 boxes 128 pixels apart.
     */
    private static int[] calcSliceAndOverlapParams(
            String resolution,
            int height,
            int width,
            String orientation) {

        float overlapRatio = 0.4f;
        int ratio;

        switch (resolution) {
            case "medium":
                overlapRatio = 0.8f;
                ratio = 1;
                break;
            case "high":
                ratio = 2;
                break;
            case "ultra-high":
                ratio = 4;
                break;
            default:
                // low 及未知分辨率：整图作为一个切片
                return new int[]{0, 0, width, height};
        }
        int[] ratioAndSliceParams = calcRatioAndSlice(orientation, ratio, overlapRatio);
        int slideX = ratioAndSliceParams[0];
        int slideY = ratioAndSliceParams[1];
        float overlapY = overlapRatio;
        float overlapX = overlapRatio;
        int sliceHeight = height / slideY;
        int sliceWidth = width / slideX;
        return new int[]{(int) (sliceWidth * overlapX), (int) (sliceHeight * overlapY), sliceWidth, sliceHeight};
    }

    private static int[] calcRatioAndSlice(String orientation, int slide, float ratio) {
        int yRatio, xRatio;
        switch (orientation) {
            case "vertical":
                yRatio = slide * 2;
                xRatio = 1;
                break;
            case "horizontal":
                yRatio = 1;
                xRatio = slide * 2;
                break;
            case "square":
                yRatio = slide;
                xRatio = slide;
                break;
            default:
                yRatio= 1;
                xRatio= 1;
                ratio = 0;
        }
        return new int[]{xRatio, yRatio, (int)ratio, (int)ratio};
    }



    private static void addSlice(List<List<Integer>> slices, int xMin, int yMin, int xMax, int yMax) {
        List<Integer> sliceBbox = new ArrayList<>();
        sliceBbox.add(xMin);
        sliceBbox.add(yMin);
        sliceBbox.add(xMax);
        sliceBbox.add(yMax);
        slices.add(sliceBbox);
    }


    /**
     * Both sizes are given here, so the fixed 512 path runs despite autoSliceResolution and prints
     * the 15 boxes traced above.
     */
    public static void main(String[] args) {
        // 示例使用
        int imageHeight = 2048;
        int imageWidth = 1024;
        Integer sliceHeight = 512;
        Integer sliceWidth = 512;
        boolean autoSliceResolution = true;
        float overlapHeightRatio = 0.2f;
        float overlapWidthRatio = 0.2f;

        List<List<Integer>> slices = getSliceBboxes(imageHeight, imageWidth,
                sliceHeight, sliceWidth, autoSliceResolution, overlapHeightRatio, overlapWidthRatio);

        // 输出结果
        for (List<Integer> slice : slices) {
            System.out.println(slice);
        }
    }


    /**
     * 从assets目录加载图像到Bitmap
     * @param context Android上下文
     * @param assetPath 资源路径（如"images/sample.png"）
     * @return 加载成功的Bitmap，失败返回null
     */
    public static Bitmap loadImageFromAssets(Context context, String assetPath) {
        try (InputStream is = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Log.e("ImageSlicer", "Error loading image: " + e.getMessage());
            return null;
        }
    }

    /**
     * 根据坐标切片Bitmap
     * @param original 原始图像
     * @param coordinates 切片坐标列表，每个元素包含[x0, y0, x1, y1]
     * @return 切片后的Bitmap列表
     */
    public static List<Bitmap> sliceBitmap(Bitmap original, List<List<Integer>> coordinates) {
        // Converts each box to a width and height and crops it, skipping any box that lies partly
        // outside the bitmap. The try wraps the whole loop, so a box that createBitmap rejects,
        // such as one of zero width, ends the loop and returns only the crops made before it.
        List<Bitmap> slices = new ArrayList<>();
        try {
            for (List<Integer> coord : coordinates) {
                int x = coord.get(0);
                int y = coord.get(1);
                int width = coord.get(2) - x;
                int height = coord.get(3) - y;

                // 边界检查
                if (x < 0 || y < 0 || x + width > original.getWidth() || y + height > original.getHeight()) {
                    continue;
                }

                Bitmap slice = Bitmap.createBitmap(original, x, y, width, height);
                slices.add(slice);
            }
        } catch (IllegalArgumentException e) {
            Log.e("ImageSlicer", "Invalid slice coordinates: " + e.getMessage());
        }
        return slices;
    }

    /**
     * 完整处理流程：加载-切片-保存
     * @param context Android上下文
     * @param assetPath 图像路径
     */
    public static void processAssetImage(Context context, String assetPath) {
        // 1. 加载图像
        Bitmap original = loadImageFromAssets(context, assetPath);
        // Returns without writing anything when the asset is missing or cannot be decoded; below,
        // both sizes are fixed at 512, so the automatic rule is never reached from here.
        if (original == null) return;

        // 2. 生成切片坐标
        List<List<Integer>> coords = getSliceBboxes(
                original.getHeight(),
                original.getWidth(),
                /* sliceHeight= */ 512,
                /* sliceWidth= */ 512,
                /* autoSliceResolution= */ true,
                /* overlapHeightRatio= */ 0.2f,
                /* overlapWidthRatio= */ 0.2f
        );
        // 3. 执行切片
        List<Bitmap> slices = sliceBitmap(original, coords);

        // 4. 保存结果
        saveSlicesToStorage(context, slices);
    }

    /**
     * 保存切片到应用私有存储
     */
    public static void saveSlicesToStorage(Context context, List<Bitmap> slices) {
        // Files are named slice_0.jpg, slice_1.jpg and so on in app-private storage and replace
        // files of the same name; a failing slice is logged and the rest are still saved.
        for (int i = 0; i < slices.size(); i++) {
            try {
                FileOutputStream fos = context.openFileOutput("slice_" + i + ".jpg", Context.MODE_PRIVATE);
                slices.get(i).compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            } catch (Exception e) {
                Log.e("ImageSlicer", "Save failed: " + e.getMessage());
            }
        }
    }

}
