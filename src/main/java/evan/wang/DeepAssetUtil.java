/*
 * Copies model files from the app's bundled assets to external storage and then builds native
 * detectors from the copied files. copyFilesFromAssets walks the alpr asset folder recursively
 * into Globals.SDCARD_DIR. The init methods build absolute paths under that folder, or under a
 * given one, and pass them to native loaders. Each init method returns the native loader's long
 * result, which the caller keeps as a handle.
 */
package evan.wang;

import android.content.Context;

import com.gardevik.datasmart.ObjectDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用于把模型从Asset拷贝到Sdcard
 */

public class DeepAssetUtil {
    /**
     * Handles names without a dot as subdirectories and recurses into them. from is an asset path
     * relative to the asset root; an empty from means the root itself, so no slash is prefixed.
     */
    private static void CopyAssets(Context context, String from, String to)
    {
        String[] assets;
        try{
            assets=context.getAssets().list(from);
        } catch (IOException e) {
            // A folder that cannot be listed is skipped silently, so nothing is copied and no
            // target directory is created.
            return;
        }
        File file=new File(to);
        if (!file.exists()) {
            file.mkdirs();
        }
        for (int i = 0; i < assets.length; i++) {
            try{
                String assetName=assets[i];
                // 名称中不含"."的视为目录，递归拷贝
                if(!assetName.contains("."))
                {
                    // At the root the name is appended to to directly, so to must already end in a
                    // separator there.
                    if(from.length()==0)
                        CopyAssets(context,assetName, to+assetName+"/");
                    else
                        CopyAssets(context,from+"/"+assetName,to+"/"+assetName+"/");
                    continue;
                }

                File file1=new File(file,assetName);
                // Existing files are never overwritten, so a repeated call only fills in files
                // that are missing.
                if(file1.exists())
                    continue;

                InputStream in = null;
                OutputStream out = null;
                try {
                    if (from.length() != 0) {
                        in = context.getAssets().open(from + "/" + assetName);
                    } else {
                        in = context.getAssets().open(assetName);
                    }
                    out = new FileOutputStream(file1);

                    byte[] buffer = new byte[1024];
                    int readByte = 0;
                    // Copies in 1024-byte chunks until read reports no more bytes.
                    while ((readByte = in.read(buffer)) > 0) {
                        out.write(buffer, 0, readByte);
                    }
                    out.close();
                    out = null;
                } catch (IOException e) {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                        out = null;
                    }
                    // Removing the partial file matters because the exists check above would
                    // otherwise skip it on every later run.
                    file1.delete();
                    throw e;
                } finally {
                    if (out != null)
                        out.close();
                    if (in != null)
                        in.close();
                }
            } catch (IOException e) {
                // A failure on one asset is logged and the loop moves on to the next one.
                e.printStackTrace();
            }
        }
    }

    /**
     * 从assets目录拷贝文件到SD卡
     */
    public static void copyFilesFromAssets(Context context){
        CopyAssets(context, Globals.ApplicationDir, Globals.SDCARD_DIR);
    }

    public static long initReinforcementRecognizer(Context context)
    {
        // Reads from the folder that copyFilesFromAssets fills, so that copy should run first.
        String mCfgPath = Globals.SDCARD_DIR + File.separator + Globals.mSteelBarCfg;
        String mWeightPath = Globals.SDCARD_DIR + File.separator + Globals.mSteelBarWeight;

        return ObjectDetector.InitDetector("RebarDetection", mCfgPath, mWeightPath, 0, 0, true);
    }

    public static long initEncryptRecognizer(Context context) {
        String mCfgPath = Globals.SDCARD_DIR + File.separator + Globals.mEncryptCfg;
        String mWeightPath = Globals.SDCARD_DIR + File.separator + Globals.mEncryptWeight;

        return ObjectDetector.InitDetector("SteelPipeDetection", mCfgPath, mWeightPath, 0, 0, true);
    }

    public static long initRecognizer(Context context, String path)
    {
        String finemappingPrototxtPath = path + File.separator + Globals.finemapping_prototxt;
        String finemappingCaffemodelPath = path + File.separator + Globals.finemapping_caffemodel;
        String detectorPrototxtPath = path + File.separator + Globals.mobilenetssd_prototxt;
        String detectorCaffemodelPath = path + File.separator + Globals.mobilenetssd_caffemodel;
        String SegmentationfreePrototxtPath = path + File.separator + Globals.segmentationfree_prototxt;
        String SegmentationfreeCaffemodelPath = path + File.separator + Globals.segmentationfree_caffemodel;
        String PlateTypeModelPath = path + File.separator + Globals.plate_type_model;

        // Arguments go in detector, fine-mapping, segmentation-free, plate-type order, not in the
        // order the paths were built.
        return DeepLearningUtil.InitPlateRecognizer(detectorPrototxtPath, detectorCaffemodelPath,
                finemappingPrototxtPath, finemappingCaffemodelPath, SegmentationfreePrototxtPath,
                SegmentationfreeCaffemodelPath, PlateTypeModelPath);
    }
}
