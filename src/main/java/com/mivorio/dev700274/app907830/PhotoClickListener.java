/*
 * Single callback taking the tapped photo's position in the index.
 */
package com.mivorio.dev700274.app907830;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener {

    void openPhoto(int position);
}
