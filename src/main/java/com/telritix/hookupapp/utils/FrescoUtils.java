/*
 * Loads images into Fresco SimpleDraweeView widgets from URLs, local file paths or drawable
 * resources, including blurred previews. Each display path calls initialize before it builds a
 * request, so the Fresco pipeline is configured once per process. The source becomes an
 * ImageRequest with ResizeOptions in dp, mostly fixed by API level. That request is wrapped in a
 * controller that reuses the view's old one and is attached to the view, usually after a
 * placeholder is set on the hierarchy. When the string is empty, showImage and showThumb fall back
 * to a stock drawable that getGenderImage picks from imageType, and their cancelBefore flag first
 * swaps in a fresh rounded-corner hierarchy.
 */
package com.telritix.hookupapp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BitmapMemoryCacheParamsSupplier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FrescoUtils {

    /**
     * Set by initialize so the pipeline configuration runs once per process; it is static and
     * never reset, so the config built on the first display call serves every later request.
     */
    private static boolean isInit;

    /**
     * 初始化
     */
    public static void initialize() {
        // Every display method calls this before touching Fresco, so callers need no separate
        // setup step; after the first call it returns immediately.
        if (isInit) {
            return;
        }

        // Everything after this runs once. The disk cache goes in a fresco directory under
        // App.BasicPath, capped at 200 MB, 100 MB on low disk space and 50 MB on very low. Bitmaps
        // decode as RGB_565 at 2 bytes per pixel with no alpha, so a 300 by 300 pixel image takes
        // 180,000 bytes instead of 360,000 in ARGB_8888. Downsampling and network resize let
        // ResizeOptions shrink images during decode, and encoded memory cache limits come from
        // BitmapMemoryCacheParamsSupplier given the ActivityManager.
        isInit = true;

        // 获取系统配置
        ActivityManager mActivityManager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        // 磁盘配置
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(App.getInstance())
                .setBaseDirectoryPath(new File(App.BasicPath))
                .setBaseDirectoryName("fresco")
                .setMaxCacheSize(200 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(50 * ByteConstants.MB)
                .build();

        // 进行创建Config
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(App.getInstance())
                .setMainDiskCacheConfig(diskCacheConfig)
                .setEncodedMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier(mActivityManager))
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();

        // 初始化配置
        Fresco.initialize(App.getInstance(), imagePipelineConfig);
    }

    /**
     * Copies fromFile to toFile in 1444-byte chunks, writing only the c bytes each read returns;
     * if the source does not exist nothing happens, and any exception is printed and swallowed, so
     * callers get no signal of failure.
     */
    private static void copyFile(String fromFile, String toFile) {
        try {
            InputStream fosfrom;
            File file = new File(fromFile);
            if (file.exists()) {
                fosfrom = new FileInputStream(fromFile);
                FileOutputStream fosto = null;
                try {
                    fosto = new FileOutputStream(toFile);
                    byte[] bt = new byte[1444];
                    int c;
                    while ((c = fosfrom.read(bt)) != -1) {
                        fosto.write(bt, 0, c);
                    }
                } finally {
                    // Nested finally blocks close the output first and still close the input even
                    // if closing the output throws.
                    try {
                        if (fosto != null) {
                            fosto.close();
                        }
                    } finally {
                        fosfrom.close();
                    }
                }
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Goes through the cancelBefore overload with cancelBefore false, so the 16 passed as corner
     * radius has no effect and the view's current hierarchy is kept.
     */
    public static void showImage(SimpleDraweeView view, String image, int imageType) {
        showImage(view, image, false, 16, imageType);
    }

    /**
     * resId is forwarded as the corner radius in dp, but with cancelBefore false it is never
     * applied.
     */
    public static void showImage(SimpleDraweeView view, String image, int resId, int imageType) {
        showImage(view, image, false, resId, imageType);
    }

    /**
     * The only overload with caller-chosen decode dimensions: width and height in dp pass through
     * UIUtil.dip2px into ResizeOptions. It never replaces the hierarchy, so any rounding already
     * on the view stays.
     */
    public static void showImage(SimpleDraweeView view, String image, int width, int height, int imageType) {
        if (view == null)
            return;

        initialize();

        ImageRequestBuilder imageRequestBuilder;
        // An empty or null string falls back to the stock drawable picked by imageType, so the
        // slot always has something to load.
        if (!TextUtils.isEmpty(image)) {
            imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image));
        } else {
            imageRequestBuilder = ImageRequestBuilder.newBuilderWithResourceId(getGenderImage(imageType));
        }

        DraweeController draweeController = null;
        if (imageRequestBuilder != null) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(UIUtil.dip2px(width), UIUtil.dip2px(height)));

            // setOldController hands the view's current controller to the builder so Fresco can
            // reuse it instead of allocating a new one on each bind.
            draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequestBuilder.build())
                    .setOldController(view.getController())
                    .setControllerListener(new BaseControllerListener())
                    .build();
        }

        // icon_stub, center-cropped, shows until the request delivers an image.
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_stub, ScalingUtils.ScaleType.CENTER_CROP);
        view.setHierarchy(hierarchy);
        if (draweeController != null)
            view.setController(draweeController);
    }

    public static void showImage(SimpleDraweeView view, String image, boolean cancelBefore, int imageType) {
        showImage(view, image, cancelBefore, 5, imageType);
    }

    /**
     * cancelBefore true replaces the hierarchy with a newly built one rounded to resId dp; false
     * leaves the current hierarchy, including rounding set earlier. The decode size depends on API
     * level, not on the caller.
     */
    public static void showImage(SimpleDraweeView view, String image, boolean cancelBefore, int resId, int imageType) {
        if (view == null)
            return;

        initialize();

        if (cancelBefore) {
            // A fresh hierarchy drops any scale type or overlay set on the view earlier; the
            // placeholder is applied again below.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(UIUtil.dip2px(resId));
            GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(view.getResources()).build();
            genericDraweeHierarchy.setRoundingParams(roundingParams);
            view.setHierarchy(genericDraweeHierarchy);
        }

        ImageRequestBuilder imageRequestBuilder;
        if (!TextUtils.isEmpty(image)) {
            imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image));
        } else {
            imageRequestBuilder = ImageRequestBuilder.newBuilderWithResourceId(getGenderImage(imageType));
        }

        DraweeController draweeController = null;
        if (imageRequestBuilder != null) {
            int w = 0;
            int h = 0;
            // Above API 23 images decode at 300 by 300 dp, otherwise at 80 by 80 dp, so older
            // devices hold fewer decoded pixels.
            if (Build.VERSION.SDK_INT > 23) {
                w = 300;
                h = 300;
            } else {
                w = 80;
                h = 80;
            }

            imageRequestBuilder.setResizeOptions(new ResizeOptions(UIUtil.dip2px(w), UIUtil.dip2px(h)));

            draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequestBuilder.build())
                    .setOldController(view.getController())
                    .setControllerListener(new BaseControllerListener())
                    .build();
        }

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_stub, ScalingUtils.ScaleType.CENTER_CROP);
        view.setHierarchy(hierarchy);
        if (draweeController != null)
            view.setController(draweeController);
    }

    /**
     * Corner radius defaults to 16 dp; the five-argument showThumb takes imageType before resId,
     * the reverse of showImage.
     */
    public static void showThumb(SimpleDraweeView view, String image, boolean cancelBefore, int imageType) {
        showThumb(view, image, cancelBefore, imageType, 16);
    }

    public static void showThumb(SimpleDraweeView view, String image, int imageType) {
        showThumb(view, image, false, imageType, 16);
    }

    /**
     * Same flow as the five-argument showImage with a much smaller decode target: 50 by 50 dp
     * above API 23, 20 by 20 dp otherwise.
     */
    public static void showThumb(SimpleDraweeView view, String image, boolean cancelBefore, int imageType, int resId) {
        if (view == null)
            return;

        initialize();

        if (cancelBefore) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(UIUtil.dip2px(resId));
            GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(view.getResources()).build();
            genericDraweeHierarchy.setRoundingParams(roundingParams);
            view.setHierarchy(genericDraweeHierarchy);
        }

        ImageRequestBuilder imageRequestBuilder;
        if (!TextUtils.isEmpty(image)) {
            imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image));
        } else {
            imageRequestBuilder = ImageRequestBuilder.newBuilderWithResourceId(getGenderImage(imageType));
        }

        DraweeController draweeController = null;
        if (imageRequestBuilder != null) {
            int w = 0;
            int h = 0;
            if (Build.VERSION.SDK_INT > 23) {
                w = 50;
                h = 50;
            } else {
                w = 20;
                h = 20;
            }
            imageRequestBuilder.setResizeOptions(new ResizeOptions(UIUtil.dip2px(w), UIUtil.dip2px(h)));

            draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequestBuilder.build())
                    .setOldController(view.getController())
                    .setControllerListener(new BaseControllerListener())
                    .build();
        }

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_stub, ScalingUtils.ScaleType.CENTER_CROP);
        view.setHierarchy(hierarchy);
        if (draweeController != null)
            view.setController(draweeController);
    }

    public static void showLocalImage(SimpleDraweeView view, String image) {
        showThumb(view, "file://" + image, false, 0);
    }

    public static void showLocalImage(SimpleDraweeView view, String image, boolean cancelBefore) {
        showThumb(view, "file://" + image, cancelBefore, 0);
    }

    /**
     * Like showLocalImage but decoded through showImage at the larger 300 or 80 dp size.
     */
    public static void showLocalImageBig(SimpleDraweeView view, String image) {
        showImage(view, "file://" + image, false, 0);
    }

    /**
     * Decodes at a fixed 80 by 80 dp and shows icon_sign_loading as placeholder; it has no
     * empty-string fallback, so image goes straight to Uri.parse.
     */
    public static void showSignImage(SimpleDraweeView view, String image) {
        if (view == null)
            return;

        initialize();

        ImageRequestBuilder imageRequestBuilder;

        imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image));

        DraweeController draweeController = null;
        if (imageRequestBuilder != null) {
            draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequestBuilder.setResizeOptions(new ResizeOptions(UIUtil.dip2px(80), UIUtil.dip2px(80))).build())
                    .setOldController(view.getController())
                    .setControllerListener(new BaseControllerListener())
                    .build();
        }

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_sign_loading, ScalingUtils.ScaleType.CENTER_CROP);
        view.setHierarchy(hierarchy);
        if (draweeController != null)
            view.setController(draweeController);
    }

    public static void showDrawingId(SimpleDraweeView view, int id) {
        showDrawingId(view, id, null, 80);
    }

    /**
     * A resource id of 0 returns before anything else, as 0 is never a valid Android resource id.
     * The image decodes square at width by width dp, no placeholder is set, and a null scaleType
     * keeps the view's current scale type.
     */
    public static void showDrawingId(SimpleDraweeView view, int id, ScalingUtils.ScaleType scaleType, int width) {
        if (id == 0)
            return;

        if (view == null)
            return;

        initialize();

        ImageRequestBuilder imageRequestBuilder;
        DraweeController draweeController;
        imageRequestBuilder = ImageRequestBuilder.newBuilderWithResourceId(id);

        ImageRequest request = imageRequestBuilder.setResizeOptions(new ResizeOptions(UIUtil.dip2px(width), UIUtil.dip2px(width))).build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        draweeController = builder.setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener())
                .build();
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        view.setController(draweeController);
    }

    public static void showFuzzyImage(SimpleDraweeView view, String image) {
        // Defaults cancelBefore to true, so each call gives the view a new hierarchy with 16 dp
        // corners.
        showFuzzyImage(view, image, true);
    }

    /**
     * Makes a blurred preview: the image decodes tiny, 50 dp above API 23 or 20 dp otherwise, then
     * the postprocessor box-blurs it with radius 5. With an empty image no controller is built, so
     * the view keeps its previous controller and only the placeholder is reset.
     */
    public static void showFuzzyImage(SimpleDraweeView view, String image, boolean cancelBefore) {
        if (view == null)
            return;

        initialize();

        if (cancelBefore) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(UIUtil.dip2px(16));
            GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(view.getResources()).build();
            genericDraweeHierarchy.setRoundingParams(roundingParams);
            view.setHierarchy(genericDraweeHierarchy);
        }

        DraweeController draweeController = null;
        if (!TextUtils.isEmpty(image)) {
            ResizeOptions resizeOptions;
            if (Build.VERSION.SDK_INT > 23) {
                resizeOptions = new ResizeOptions(UIUtil.dip2px(50), UIUtil.dip2px(50));
            } else {
                resizeOptions = new ResizeOptions(UIUtil.dip2px(20), UIUtil.dip2px(20));
            }
            BasePostprocessor mIterativeBoxBlurPostProcessor = new IterativeBoxBlurPostProcessor(5);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image))
                    .setResizeOptions(resizeOptions)
                    .setPostprocessor(mIterativeBoxBlurPostProcessor)
                    .build();

            draweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(view.getController())
                    .setImageRequest(imageRequest)
                    .build();
        }

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_stub, ScalingUtils.ScaleType.CENTER_CROP);
        view.setHierarchy(hierarchy);
        if (draweeController != null)
            view.setController(draweeController);
    }


    /**
     * Larger blurred variant: decode target 300 dp above API 23 or 200 dp otherwise, blur radius
     * 25. It never touches rounding, so the view keeps its existing hierarchy settings.
     */
    public static void showFuzzyImageBig(SimpleDraweeView view, String image) {
        if (view == null)
            return;

        initialize();

        DraweeController draweeController = null;
        if (!TextUtils.isEmpty(image)) {
            ResizeOptions resizeOptions;
            if (Build.VERSION.SDK_INT > 23) {
                resizeOptions = new ResizeOptions(UIUtil.dip2px(300), UIUtil.dip2px(300));
            } else {
                resizeOptions = new ResizeOptions(UIUtil.dip2px(200), UIUtil.dip2px(200));
            }
            BasePostprocessor mIterativeBoxBlurPostProcessor = new IterativeBoxBlurPostProcessor(25);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image))
                    .setResizeOptions(resizeOptions)
                    .setPostprocessor(mIterativeBoxBlurPostProcessor)
                    .build();

            draweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(view.getController())
                    .setImageRequest(imageRequest)
                    .build();
        }

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.icon_stub, ScalingUtils.ScaleType.CENTER_CROP);
        view.setHierarchy(hierarchy);
        if (draweeController != null)
            view.setController(draweeController);
    }


    /**
     * 获取性别默认头像
     */
    private static int getGenderImage(int type) {
        // Codes 1, 2, 4, 8 and 16 select gender_image_1 to gender_image_5 in that order, so 4
        // gives gender_image_3; any other value, including 0 or a sum such as 3, gives icon_stub.
        int id = R.drawable.icon_stub;
        if (type == 1) {
            id = R.drawable.gender_image_1;
        } else if (type == 2) {
            id = R.drawable.gender_image_2;
        } else if (type == 4) {
            id = R.drawable.gender_image_3;
        } else if (type == 8) {
            id = R.drawable.gender_image_4;
        } else if (type == 16){
            id = R.drawable.gender_image_5;
        }
        return id;
    }


}
