/*
 * Builds resource managers through native construct calls; each overload without a formatWarn flag
 * just calls its native counterpart with false.
 */
package com.talmezo.base;

public final class ResourceManagerFactory extends com.jalmevan.xcalibur.itf.RefObject {

	public ResourceManagerFactory(long handle) {
		super(handle);
	}

	 /** spawns a resource manager */
	public static IResourceManager construct(String resourceUrl) {
  return construct(resourceUrl, false);
}
	public static native IResourceManager construct(String resourceUrl, boolean formatWarn);

	 /** spawns a resource manager */
	public static IResourceManager construct() {
  return construct(false);
}
	public static native IResourceManager construct(boolean formatWarn);

}
