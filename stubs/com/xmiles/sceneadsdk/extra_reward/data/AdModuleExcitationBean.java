package com.xmiles.sceneadsdk.extra_reward.data;

/**
 * Stand-in for the maker's ad SDK (com.xmiles.sceneadsdk, not served): the reward ad that a web
 * page's container may be asked to show. The stand-in hands none out.
 */
public class AdModuleExcitationBean {
}
