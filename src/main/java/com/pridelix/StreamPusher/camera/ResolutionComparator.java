/*
 * Orders preview sizes ascending by the width/height ratio looked up in a shared map, then by
 * width, then by height. It returns 0 only for equal ratio, width and height, so a TreeMap built
 * on it keeps distinct sizes as distinct keys.
 */
package com.pridelix.StreamPusher.camera;

import com.pridelix.StreamPusher.PreviewSize;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 
 * PREVIEW Resolution比较器
 * 依次按宽高比、宽度、高度对 PREVIEW 分辨率升序排序
 * 
 */
final class ResolutionComparator implements Comparator {
	
	private final HashMap ratios;
	
	/**
	 * 构造函数
	 * @param collections 参与排序的集合
	 */
	ResolutionComparator(final HashMap collections) {
		ratios = collections;
	}

	@Override
	public final int compare(Object object1, Object object2) {
		PreviewSize one = (PreviewSize)object1;
		PreviewSize two = (PreviewSize)object2;
		Float ratio1 = (Float)ratios.get(one);
		Float ratio2 = (Float)ratios.get(two);
		
		int result = ratio1.compareTo(ratio2);
		if (result == 0) {
			result = (new Integer(one.width)).compareTo(two.width);
			if (result == 0) {
				result = (new Integer(one.height)).compareTo(two.height);
			}
		}
		return result;
	}
}
