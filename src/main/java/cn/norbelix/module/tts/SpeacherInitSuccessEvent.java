package cn.norbelix.module.tts;

/** Posted on the EventBus once the speech engine is ready, so the pages redraw their speaker. */
public class SpeacherInitSuccessEvent {
}
