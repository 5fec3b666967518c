package com.galnozo.sportworld.bean

import java.io.Serializable

/**
 * Where an uploaded image can be read back.
 */
class ImageUploadBean : Serializable {
    /**
     * Starts as an empty string, so a reply without url leaves it empty.
     */
    var url = ""
}
