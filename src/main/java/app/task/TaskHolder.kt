package app.task

/**
 * Base type for task holders; it declares only an empty companion object.
 */
abstract class TaskHolder {
    companion object {}
}
