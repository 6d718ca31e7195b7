// Stand-in for the image-loading library's data source (stubs/, see README): where an image came from.
package com.bumptech.glide.load;

public enum DataSource {
    /**
     * Lacks Glide's DATA_DISK_CACHE and RESOURCE_DISK_CACHE.
     */
    LOCAL, REMOTE, MEMORY_CACHE
}
