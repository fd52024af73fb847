// Stand-in for the maker's logging library (com.dotc.ll), which no registry serves:
// the tag annotation that LocalLog reads from the calling method or class.
package com.dotc.ll;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface LocalLogTag {
    String value();
}
