package com.ixtavio.mobad.biz.tasks.request;

/**
 * The common type of the ad SDK's request entities (FetchAdRequest, FetchPkgChannelRequest); each
 * entity holds its own fields.
 */
public abstract class BaseRequest {
}
