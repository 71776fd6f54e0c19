/*
 * Integer flag values for a delete marker: 1 means yes, 0 means no.
 */
package com.dw.base.constants;

public interface ModelConstants{
	interface DELETE{
		public static final Integer YES = 1;
		public static final Integer NO = 0;
	}
}
