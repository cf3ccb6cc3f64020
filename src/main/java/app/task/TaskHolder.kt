package app.task

/**
 * Base type for task holders.
 */
abstract class TaskHolder
