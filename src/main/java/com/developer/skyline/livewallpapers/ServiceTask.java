/*
 * Adapts a LiveWallpaperService.WallpaperEngine to Runnable, so each run() draws one frame through
 * the engine's drawFrame method.
 */
package com.developer.skyline.livewallpapers;

class ServiceTask implements Runnable {
    final LiveWallpaperService.WallpaperEngine refresher;
    final LiveWallpaperService service;

    ServiceTask(LiveWallpaperService.WallpaperEngine refresher, LiveWallpaperService service) {
        this.refresher = refresher;
        this.service = service;
    }

    @Override
    public void run() {
        refresher.drawFrame();
    }
}
