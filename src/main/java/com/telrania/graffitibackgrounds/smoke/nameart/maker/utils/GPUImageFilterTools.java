package com.telrania.graffitibackgrounds.smoke.nameart.maker.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * Builds the tone-curve effects. Each type reads its curve from the asset named after it in lower
 * case, e.g. ACV_AIMEI from acv_aimei.acv.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        ACV_AIMEI, ACV_DANHUANG, ACV_DANLAN, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN,
        ACV_KEAI, ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN,
        ACV_CURVES01, ACV_CURVES02, ACV_CURVES03, ACV_AQUA, ACV_ARROW, ACV_BERRY, ACV_GREEN,
        ACV_MIXED, ACV_YELLOW, ACV_ZEEBRA
    }

    /**
     * A curve file that cannot be read is printed and leaves the filter without curves.
     */
    public static GPUImageToneCurveFilter createFilterForType(Context context, FilterType type) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        try (InputStream input = context.getAssets().open(type.name().toLowerCase(Locale.ROOT) + ".acv")) {
            filter.setFromCurveFileInputStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filter;
    }
}
