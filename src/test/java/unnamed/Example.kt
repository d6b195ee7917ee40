package unnamed

import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch

// Builders for the example's and the tests' types.
val noAttributes = h65.b(emptyList())
val anyType = named("Any", nullable = true)
val elementType = ah5(h91("E"), fo5.OUT, anyType)
val listClass = dg5(av0(h91("List")), listOf(elementType), emptyList())

fun named(name: String, nullable: Boolean = false) = rv4(dg5(av0(h91(name)), emptyList(), emptyList()), emptyList(), nullable, noAttributes)

fun parameter(name: String) = ah5(h91(name), fo5.INVARIANT, anyType)

fun ref(parameter: ah5, nullable: Boolean = false) = rv4(dg5(parameter, emptyList(), emptyList()), emptyList(), nullable, noAttributes)

fun applied(owner: dg5, vararg arguments: eh5, attributes: yf5 = noAttributes) = rv4(owner, arguments.toList(), false, attributes)

fun arg(type: ou2, variance: fo5 = fo5.INVARIANT) = q15(type, variance)

fun expand(alias: c21, vararg arguments: eh5, attributes: yf5 = noAttributes) =
    TypeAliasExpander(0).expandAlias(wq4(null, alias, arguments.toList(), alias.g0.parameters.zip(arguments).toMap()), attributes, false, 0, true)

fun main() {
    val expander = TypeAliasExpander(0)
    val string = named("String")
    val t = parameter("T")
    val l = c21(h91("L"), listOf(t), applied(listClass, arg(ref(t))))
    val expanded = expand(l, arg(string))
    println("typealias L<T> = List<T>; L<String> expands to $expanded, abbreviation ${expanded.abbreviation}")
    val u = parameter("U")
    val m = c21(h91("M"), listOf(u), applied(l.g0, arg(ref(u, nullable = true))))
    println("typealias M<U> = L<U?>; M<String> expands to ${expand(m, arg(string))}")
    println("W(String, Int) = ${expander.W(arrayListOf(string, named("Int")))}; W() = ${expander.W(arrayListOf())}")
    val dir = Files.createTempDirectory("example").toFile()
    val inside = listOf(File(dir, "a.txt"), File(dir, "sub"), File(dir, "sub/b.txt"))
    inside[1].mkdir()
    inside.filter { it.name.endsWith(".txt") }.forEach { it.writeText(it.name) }
    expander.deleteContents(dir)
    println("after deleteContents: ${inside.map { "${it.name} exists ${expander.exists(it)}" }}")
    val (source, target) = listOf("source", "target").map { File(dir, it).apply { writeText(it) } }
    expander.moveFile(source, target)
    println("moveFile(source, target): target holds \"${target.readText()}\", source exists ${source.exists()}")
    println("a(\"hello\", 1, 3) = ${String(expander.a("hello".toByteArray(), 1, 3))}")
    val sha = (expander.create() as gm4).digest.digest("abc".toByteArray())
    println("SHA-256(\"abc\") = ${sha.joinToString("") { "%02x".format(it) }}")
    val executor = expander.get() as si
    val done = CountDownLatch(1)
    executor.execute {
        println("get() ran a task on ${Thread.currentThread().name}")
        done.countDown()
    }
    done.await()
    executor.executor.shutdown()
    println("y() = ${expander.y()}")
    dir.deleteRecursively()
}
