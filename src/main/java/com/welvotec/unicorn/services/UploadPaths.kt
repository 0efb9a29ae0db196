/*
 * Pairs a local path with a remote path as one value.
 */
package com.welvotec.unicorn.services

data class UploadPaths(val local: String, val remote: String)
