package com.mivorio.dev700274.app907830;

import android.support.v4.content.FileProvider;

/**
 * The app's FileProvider, at authority "&lt;package&gt;.provider", serving the files folder
 * (res/xml/file_paths.xml).
 */
public class FileProviderWrapper extends FileProvider {

}
