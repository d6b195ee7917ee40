package unnamed

import android.content.ContentResolver
import android.net.Uri
import java.io.File

// The type-system context: queries over the type model, backed by kv6.
interface tj2 {
    fun A(marker: dc0): xb0

    fun A0(type: su2): su2

    fun B(type: su2): Boolean

    fun C(): vb3

    fun D(type: ou2): rv4?

    fun E(type: qg4): Boolean

    fun F(argument: eh5): oh5

    fun H(type: qg4): Boolean

    fun I(): bm5

    fun J(type: rv4): dc0?

    fun L(type: qg4): rf0

    fun M(type: qg4): Set<*>

    fun N(type: su2): nk5

    fun O(argument: eh5): nk5

    fun P(type: qg4)

    fun Q(owner: eg5): Int

    fun R(parameter: ah5, owner: eg5): Boolean

    fun S(type: su2): rv4

    fun T(type: qg4): rv4?

    fun U(type: qg4): rv4?

    fun W(types: ArrayList<nk5>): nk5?

    fun X(type: su2): q15

    fun Y(bounds: yr1): rv4?

    fun Z(first: qg4, second: qg4): Boolean

    fun a0(owner: eg5, index: Int): ah5

    fun b(type: su2): Int

    fun b0(first: eg5, second: eg5): Boolean

    fun c0(type: qg4): Boolean

    fun d(marker: dc0): Boolean

    fun d0(type: su2): Boolean

    fun e(type: qg4): Boolean

    fun e0(type: qg4)

    fun f0(argument: eh5): Boolean

    fun g(arguments: xf5): Int

    fun g0(type: su2): yr1?

    fun h(type: su2)

    fun h0(type: su2): dg5

    fun i(owner: eg5): Boolean

    fun i0(owner: eg5): Boolean

    fun j(marker: dc0): hf3

    fun j0(type: qg4): rv4

    fun k(parameter: ah5): oh5

    fun l(marker: ac0): eh5

    fun l0(type: su2): rv4?

    fun m(owner: eg5): Boolean

    fun m0(type: qg4): dc0?

    fun n(type: qg4): Boolean

    fun n0(owner: eg5): Boolean

    fun o(type: qg4): Boolean

    fun o0(marker: dc0): Boolean

    fun p(type: nk5): Boolean

    fun p0(owner: eg5): Boolean

    fun q(type: qg4, index: Int): eh5?

    fun r(bounds: yr1): rv4?

    fun r0(arguments: xf5, index: Int): eh5?

    fun s(bounds: yr1): rv4?

    fun s0(owner: eg5): Boolean

    fun t(type: su2): rv4

    fun t0(type: su2, index: Int): eh5

    fun u(marker: dc0): nk5

    fun u0(type: su2): Boolean

    fun v(owner: eg5): Collection<*>

    fun v0(type: su2): Boolean

    fun w(owner: eg5): Boolean

    fun w0(type: qg4, owner: eg5)

    fun x(bounds: yr1): rv4?

    fun x0(type: qg4): xf5?

    fun z(type: qg4): dg5

    fun z0(first: tv4, second: tv4): nk5
}

interface sf0 {
    suspend fun K(uri: Uri, file: File, resolver: ContentResolver): Any
}

interface cj3 {
    fun a(bytes: ByteArray, offset: Int, length: Int): ByteArray
}

interface hy {
    fun apply(value: Any?): Any?
}

interface xn0 {
    fun create(): Any?
}

interface wk1 {
    fun f(error: Exception)
}

interface b02 {
    fun get(): Any
}

interface am5 {
    fun getReturnType(): gg4
}

interface sb2 {
    fun k0(type: Class<*>): lo6

    fun y0(type: Class<*>): Boolean
}

interface xk1 {
    fun V(value: Any?): Any?
}

interface hg0 {
    fun y(): Long
}

interface lm6 {
    fun G(source: p82, types: List<*>)

    fun q0(source: p82): List<*>
}

interface fi3

interface uj2

interface p82

interface lo6

interface bm5

class w83 : bm5
