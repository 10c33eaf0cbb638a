/*
 * Exception for render failures; the third constructor's int is not passed on.
 */
package app.matrix

class RenderException : Exception {

    constructor(message: String) : super(message)

    constructor() : super()

    constructor(message: String?, i: Int) : super(message)
}
