package com.welvotec.unicorn.dal.models

/**
 * A recording's media stored under the recording's id (VideoAsset or SegmentsAsset).
 */
interface IMediaAsset
