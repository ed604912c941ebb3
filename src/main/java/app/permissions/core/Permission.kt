package app.permissions.core

/** The answer for one requested permission. */
class Permission(val name: String, val granted: Boolean)
