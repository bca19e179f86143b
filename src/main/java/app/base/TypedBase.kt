/*
 * Abstract base type, parameterised by T, that declares no members.
 */
package app.base

abstract class TypedBase<T> {

}
