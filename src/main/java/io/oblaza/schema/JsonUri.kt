package io.oblaza.schema

import java.net.URI

/** The URI type of the generated schema classes, written in JSON as a string by [UriSerializer]. */
public typealias JsonUri = URI
