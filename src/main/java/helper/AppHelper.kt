package helper

/**
 * 测试页的辅助对象，创建即可
 */
class AppHelper
