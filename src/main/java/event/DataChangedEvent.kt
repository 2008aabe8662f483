package event

/** Posted on com.qt.common.bus.EventBus when cached data has changed. */
class DataChangedEvent
