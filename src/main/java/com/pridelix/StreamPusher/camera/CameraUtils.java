/*
 * Chooses capture settings for the camera from three static helpers that keep no state. One gives
 * an output width from a fixed table per resolution and aspect ratio, another picks the supported
 * preview size closest to the wanted ratio, and the third maps a touch point into the camera's
 * rotated -1000..1000 metering space. getSuitableResolution sorts its candidates with
 * ResolutionComparator, which reads each size's ratio from the same map the candidates come from.
 */
package com.pridelix.StreamPusher.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.pridelix.StreamPusher.PreviewSize;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.TreeMap;

public final class CameraUtils
{
  private static int clamp(int x, int min, int max)
  {
    return x > max ? max : x < min ? min : x;
  }
  
  /**
   * Returns 0 for a null context; resolutions outside the four table entries fall through to a
   * width derived from the screen's shape.
   */
  public static int getCorrectWidth(Context context, SPManager.VideoResolution resolution, SPManager.VideoRatio ratio) {
	  int defaultWidth = -1;
	  if( context == null) return 0;
		// Any ratio other than 16:9 uses the 4:3 table.
		if( ratio == SPManager.VideoRatio.RATIO_16_9) {
			switch(resolution) {
				case VIDEO_RESOLUTION_360P :
					//640x360
					defaultWidth = 640;
					break;
				case VIDEO_RESOLUTION_480P :
					//848x480
					defaultWidth = 848;
					break;
				case VIDEO_RESOLUTION_540P :
					//960x540
					defaultWidth = 960;
					break;
				case VIDEO_RESOLUTION_720P :
					//1280x720
					defaultWidth = 1280;
					break;
				default:
					defaultWidth = -1;
			}
		}else{
			switch(resolution) {
				case VIDEO_RESOLUTION_360P :
					//480x360
					defaultWidth = 480;
					break;
				case VIDEO_RESOLUTION_480P :
					//640x480
					defaultWidth = 640;
					break;
				case VIDEO_RESOLUTION_540P :
					//720x540
					defaultWidth = 720;
					break;
				case VIDEO_RESOLUTION_720P :
					//960x720
					defaultWidth = 960;
					break;
				default:
					defaultWidth = -1;
			}
		}
		
		if( defaultWidth > 0) {
			ALog.i("CameraUtils", "getCerrectWidth retquest is :"+resolution+" ,return :"+defaultWidth);
			return defaultWidth;
		}
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		int screenWidth = dm.widthPixels;
	    int screenHeight = dm.heightPixels;
	    int correctWidth = 0;
	    // Dividing the long side by the short side gives the same result whether the device is
	    // held in portrait or landscape.
	    if (screenHeight > screenWidth)
	    {
	      correctWidth = screenHeight * resolution.getWidth() / screenWidth;
	    }
	    else
	    {
	      correctWidth = screenWidth * resolution.getWidth() / screenHeight;
	    }
	    // Clearing the low three bits rounds down to a multiple of 8: a 1920x1080 screen with
	    // width 400 gives 1920*400/1080=711, which becomes 704.
	    correctWidth = correctWidth >> 3 << 3;
	    ALog.i("CameraUtils", "getCerrectWidth retquest is :"+resolution+" ,return :"+correctWidth);
	    return correctWidth;
  }
  
  /**
   * touchX and touchY are fractions of the view from 0 to 1; areaDegree is not read.
   */
  public static Rect getFocusRect(Context context, float touchX, float touchY, float areaDegree)
  {
    int halfFocusWidth = 200;
	// Bounds of -900..900 keep the whole 200-wide square inside -1000..1000: touchX 1.0 maps to
	// 1000, is clamped to 900, and the square spans 800..1000.
	int lowerBound = -1000 + halfFocusWidth/2;
	int upperBound = 1000 - halfFocusWidth/2;
	int centerX = clamp((int) (2000.0F *touchX- 1000.0F ), lowerBound, upperBound);
	int centerY = clamp((int) (2000.0F* touchY- 1000.0F), lowerBound, upperBound);
    RectF focusRect = new RectF(centerX- halfFocusWidth/2, centerY- halfFocusWidth/2, centerX+ halfFocusWidth/2, centerY+ halfFocusWidth/2);
    int rotation;
    // The angle is 270 at ROTATION_0 and 90 less for each further step. Rotating about the origin
    // by a multiple of 90 keeps the square within -1000..1000, and mapRect returns its bounding
    // box.
    switch (((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_90: 
        rotation = 0;
        break;
      case Surface.ROTATION_180: 
        rotation = 90;
        break;
      case Surface.ROTATION_270: 
        rotation = 180;
        break;
      default: 
        rotation = 270;
    }
    Matrix rotateMatrix = new Matrix();
    rotateMatrix.postRotate(rotation);
    RectF rotatedRect = new RectF(focusRect);
    rotateMatrix.mapRect(rotatedRect);
    return new Rect(Math.round(rotatedRect.left), Math.round(rotatedRect.top), Math.round(rotatedRect.right), Math.round(rotatedRect.bottom));
  }
  
  /**
   * Returns null for a null context, or when the camera reports no preview sizes.
   */
  public static PreviewSize getSuitableResolution(Context context, Camera.Parameters parameters, SPManager.VideoResolution resolution, SPManager.VideoRatio ratio) {
	  PreviewSize defaultPreviewRes = null;
	  if( context == null) return defaultPreviewRes;
	  
	  ALog.i("CameraUtils", "getSuitableResolution request ratio is :"+ratio);
	  float resolutionRatio;
	  if(  ratio == SPManager.VideoRatio.RATIO_4_3) {
		  resolutionRatio = 1.33333333f; //(4/3)
	  }else {
		  resolutionRatio = 1.77777777f; //(16/9)
	  }
      List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
      
      Iterator<Camera.Size> iterator = previewSizes.iterator();
      HashMap<PreviewSize, Float> supportSizeMap = new HashMap<PreviewSize, Float>();
      while (iterator.hasNext()) {
    	  Camera.Size size = iterator.next();
    	  // Only sizes whose height is at least resolution.getWidth() are kept, and each key maps
    	  // to its width/height ratio, which the comparator reads.
    	  if(size.height >= resolution.getWidth()) {
    		  supportSizeMap.put(new PreviewSize(size.width, size.height), ((float)size.width/(float)size.height));
    	  }
      }
      // The comparator holds supportSizeMap itself, so every key put into treeMap must already be
      // in that map; otherwise the ratio lookup returns null and compareTo throws.
      TreeMap<PreviewSize, Float> treeMap = new TreeMap<PreviewSize, Float>(new ResolutionComparator(supportSizeMap));
      treeMap.putAll(supportSizeMap);
      Iterator<Entry<PreviewSize, Float>> resolutionIterator = treeMap.entrySet().iterator();
      Entry<PreviewSize, Float> best = null;
      Entry<PreviewSize, Float> candidate = null;
      // Walks sizes in ascending ratio order. Among ratios not above the target, best
      // ends on the first size of the highest such ratio seen, since later sizes with an equal
      // ratio do not replace it. The first ratio above the target is taken only if it is strictly
      // closer, and then the loop stops.
      do {
    	  if(resolutionIterator.hasNext() ) {
    		  candidate = resolutionIterator.next();
    		  if(best == null) best = candidate;
    		  else {
    			  // With the 4:3 target and kept sizes 640x480 (ratio about 1.333) and 1280x720
    			  // (about 1.778), the second is above the target. Its distance of about 0.44 is
    			  // not smaller than 640x480's distance of about 0, so 640x480 stays and the loop
    			  // ends.
    			  if((candidate.getValue()- resolutionRatio)> 0) {
    				  // 第一个大于期望宽高比的分辨率：取与期望宽高比更接近者后结束
    				  if((Math.abs(best.getValue()- resolutionRatio))> (Math.abs(candidate.getValue()- resolutionRatio)) ) {
    					  best = candidate;
    				  }
    				  break;
    			  }else {
    				  if(!(candidate.getValue().equals(best.getValue()))) {
    					  best = candidate;
        			  }
    			  }
    		  }
    	  }else {
    		  break;
    	  }
      }while(true);
      
      // best is null only when no size passed the height filter, so treeMap is empty here. All
      // sizes go into supportSizeMap first, for the comparator, and the last entry is taken, which
      // is the highest ratio, then the widest, then the tallest.
      if(best == null) {
    	  // 没有满足条件的 preview resolution,取最大的
    	  Iterator<Camera.Size> tempIterator = previewSizes.iterator();
	      while (tempIterator.hasNext()) {
	    	  Camera.Size size = tempIterator.next();
    		  supportSizeMap.put(new PreviewSize(size.width, size.height), ((float)size.width/(float)size.height));
	      }
	      treeMap.putAll(supportSizeMap);
	      best = treeMap.lastEntry();
      }
      if( best == null ) {
    	  ALog.e("CameraUtils", " not found Suitable Resolution !");
    	  return defaultPreviewRes;
      }
      ALog.i("CameraUtils", "Suitable Resolution : "+best.getKey());
      return best.getKey();
  }
}
