package ch.brivetro.digital.cmpsdk.internal.model
