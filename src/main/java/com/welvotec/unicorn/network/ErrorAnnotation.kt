package com.welvotec.unicorn.network

/** Annotation instance handed to the converter lookup for error bodies. */
class ErrorAnnotation internal constructor() : Annotation
