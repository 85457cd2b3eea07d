package unnamed

/** The toast helper under the name TaskRunner's first-commit lines give it. */
typealias Toaster = MessageHelper
