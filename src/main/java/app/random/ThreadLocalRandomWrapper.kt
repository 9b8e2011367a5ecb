/*
 * A Random whose delegate is read from a RandomThreadLocal on every call.
 */
package app.random

import java.util.Random

class ThreadLocalRandomWrapper : DelegatingRandom() {


    private val implStorage = RandomThreadLocal()


    override val delegate: Random
        get() = implStorage.get()


}
