/*
 * Plain JUnit tests of the provider helpers. They check that wrapping with DoubleCheckProvider is
 * idempotent and calls the delegate once, that a reentrant delegate yielding a second object
 * fails, and that InstanceProvider rejects null.
 */
package provider.impl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import javax.inject.Provider

class ProvidersTest {

    @Test
    fun doubleCheckWrapsOnceAndCallsTheDelegateOnce() {
        var calls = 0
        val provider = DoubleCheckProvider.wrap(Provider { calls++; Any() })
        assertSame(provider, DoubleCheckProvider.wrap(provider))
        assertSame(provider.get(), provider.get())
        assertEquals(1, calls)
    }

    @Test
    fun reentrantDelegateReturningAnotherObjectFails() {
        var depth = 0
        lateinit var provider: Provider<Any>
        // The first get re-enters get through the wrapper, so the delegate produces two different
        // objects.
        provider = DoubleCheckProvider.wrap(Provider { if (depth++ == 0) provider.get(); Any() })
        assertThrows(IllegalStateException::class.java) { provider.get() }
    }

    @Test
    fun instanceProviderRefusesNull() {
        assertThrows(NullPointerException::class.java) { InstanceProvider.of(null) }
    }
}
