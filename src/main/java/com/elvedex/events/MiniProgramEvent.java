package com.elvedex.events;

/** Asks home to open the WeChat mini program. */
public class MiniProgramEvent {
}
