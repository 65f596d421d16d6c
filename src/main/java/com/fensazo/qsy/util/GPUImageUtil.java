/*
 * Maps the numeric filter types that the filter lists store to GPUImage filter objects. Each call
 * builds a new filter, so settings changed on one result don't reach any other.
 */
package com.fensazo.qsy.util;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The filters of the filter lists, by type.
 */
public class GPUImageUtil {

    /** A new filter of the type, or null for the original picture (1001) and unknown types. */
    public static GPUImageFilter createFilterForType(int type) {
        // The case numbers are stored type values, not positions: they are not consecutive, and
        // any type missing here, such as 1, gives null, the same as the original picture.
        switch (type) {
            case 7: //怀旧
                return new GPUImageSepiaFilter();
            case 42: //柔光
                return new GPUImageBilateralFilter();
            case 11: //浮雕
                return new GPUImageEmbossFilter();
            case 21: //晕影
                return new GPUImageVignetteFilter();
            case 53: //素描
                return new GPUImageSketchFilter();
            case 55: //卡通
                return new GPUImageToonFilter();
            case 0: //变亮
                // Adds 0.3 to each colour channel on GPUImage's brightness scale of -1 to 1, where
                // 0 leaves the picture unchanged.
                return new GPUImageBrightnessFilter(0.3f);
            case 2: //反色
                return new GPUImageColorInvertFilter();
            case 46: //模糊
                // Uses the filter's default blur size.
                return new GPUImageGaussianBlurFilter();
            case 50: //黑白
                return new GPUImageGrayscaleFilter();
            default:
                // Callers must handle null, which means no filter.
                return null;
        }
    }
}
