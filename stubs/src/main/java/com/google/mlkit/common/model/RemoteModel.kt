// Stands in for ML Kit common's RemoteModel (the AAR cannot be had here); ModelManager reads its type.
package com.google.mlkit.common.model

import com.google.mlkit.common.sdkinternal.ModelType

open class RemoteModel(private val type: ModelType?) {
    fun getModelType(): ModelType? = type
}
