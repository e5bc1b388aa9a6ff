package com.mivorio.dev700274.app907830;

/**
 * A source of images.
 */
public interface ImageSource {

}
