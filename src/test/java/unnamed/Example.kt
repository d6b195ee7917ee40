/*
 * Builds sample types and files and runs TypeAliasExpander over them, printing each result: two
 * alias expansions, two intersections, the directory and file calls in a temporary directory, a
 * byte range copy, a digest, a task on the supplied executor and the clock. The builders share one
 * empty attribute set and a List class whose element parameter E is out-variant with upper bound
 * Any?.
 */
package unnamed

import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch

// Builders for the example's and the tests' types.
val noAttributes = TypeAttributesFactory.create(emptyList())
val anyType = named("Any", nullable = true)
val elementType = TypeParameter(Name("E"), Variance.OUT, anyType)
val listClass = TypeConstructor(Declaration(Name("List")), listOf(elementType), emptyList())

/**
 * Every call makes a fresh constructor, so two types made with the same name are unequal, because
 * constructors compare by identity.
 */
fun named(name: String, nullable: Boolean = false) = SimpleType(TypeConstructor(Declaration(Name(name)), emptyList(), emptyList()), emptyList(), nullable, noAttributes)

fun parameter(name: String) = TypeParameter(Name(name), Variance.INVARIANT, anyType)

fun ref(parameter: TypeParameter, nullable: Boolean = false) = SimpleType(TypeConstructor(parameter, emptyList(), emptyList()), emptyList(), nullable, noAttributes)

fun applied(owner: TypeConstructor, vararg arguments: TypeProjection, attributes: TypeAttributes = noAttributes) = SimpleType(owner, arguments.toList(), false, attributes)

fun arg(type: KotlinType, variance: Variance = Variance.INVARIANT) = TypeProjectionImpl(type, variance)

/**
 * The mapping pairs the alias's parameters with the given arguments in order, and the expansion
 * has no parent.
 */
fun expand(alias: TypeAlias, vararg arguments: TypeProjection, attributes: TypeAttributes = noAttributes) =
    TypeAliasExpander(0).expandAlias(TypeAliasExpansion(null, alias, arguments.toList(), alias.typeConstructor.parameters.zip(arguments).toMap()), attributes, false, 0, true)

fun main() {
    val expander = TypeAliasExpander(0)
    val string = named("String")
    val t = parameter("T")
    val l = TypeAlias(Name("L"), listOf(t), applied(listClass, arg(ref(t))))
    val expanded = expand(l, arg(string))
    println("typealias L<T> = List<T>; L<String> expands to $expanded, abbreviation ${expanded.abbreviation}")
    val u = parameter("U")
    // M's body is L applied to U?, so M<String> nests one alias inside another.
    val m = TypeAlias(Name("M"), listOf(u), applied(l.typeConstructor, arg(ref(u, nullable = true))))
    println("typealias M<U> = L<U?>; M<String> expands to ${expand(m, arg(string))}")
    println("intersectTypes(String, Int) = ${expander.intersectTypes(arrayListOf(string, named("Int")))}; intersectTypes() = ${expander.intersectTypes(arrayListOf())}")
    val dir = Files.createTempDirectory("example").toFile()
    val inside = listOf(File(dir, "a.txt"), File(dir, "sub"), File(dir, "sub/b.txt"))
    inside[1].mkdir()
    // Only the two .txt files get text; sub stays a directory.
    inside.filter { it.name.endsWith(".txt") }.forEach { it.writeText(it.name) }
    expander.deleteContents(dir)
    println("after deleteContents: ${inside.map { "${it.name} exists ${expander.exists(it)}" }}")
    val (source, target) = listOf("source", "target").map { File(dir, it).apply { writeText(it) } }
    expander.moveFile(source, target)
    println("moveFile(source, target): target holds \"${target.readText()}\", source exists ${source.exists()}")
    println("copyRange(\"hello\", 1, 3) = ${String(expander.copyRange("hello".toByteArray(), 1, 3))}")
    // Each byte prints as two hex digits.
    val sha = (expander.create() as DigestHolder).digest.digest("abc".toByteArray())
    println("SHA-256(\"abc\") = ${sha.joinToString("") { "%02x".format(it) }}")
    val executor = expander.get() as DelegatingExecutor
    // The latch keeps main from shutting the pool down before the task has printed.
    val done = CountDownLatch(1)
    executor.execute {
        println("get() ran a task on ${Thread.currentThread().name}")
        done.countDown()
    }
    done.await()
    executor.executor.shutdown()
    println("currentTimeMillis() = ${expander.currentTimeMillis()}")
    dir.deleteRecursively()
}
