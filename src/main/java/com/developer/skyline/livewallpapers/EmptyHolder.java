/*
 * Declares an empty package-private class with no members.
 */
package com.developer.skyline.livewallpapers;

class EmptyHolder {}
