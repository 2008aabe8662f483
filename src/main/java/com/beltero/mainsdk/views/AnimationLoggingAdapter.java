package com.beltero.mainsdk.views;

import android.animation.AnimatorListenerAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Animator listener base of the show/hide listeners, with the logger they share.
 */
class AnimationLoggingAdapter extends AnimatorListenerAdapter {
    static Logger logger = LoggerFactory.getLogger("WeatherAnimationView");
}
